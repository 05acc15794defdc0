/*
 * Wraps the inflated wallet-waiting layout in typed references to its title bar and text views.
 * The inflate overloads create the view tree and pass it to bind. bind looks up every required
 * child by id in a fixed order and builds an instance only when all of them are found. A missing
 * child stops binding with a NullPointerException naming that id, so callers get a complete
 * binding or none. The root must be a LinearLayout, because getRoot returns it with that type.
 */
package com.telrotro.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import apkmanager.stringen.v1.StringLookup;
import com.telrotro.app.R;

public final class ActivityQlWalletWaitingBinding implements ViewBinding {
  private final android.widget.LinearLayout rootView;

  /**
   * Nested binding for the included title bar, built from the child view found under
   * immersiveTitle rather than from the root.
   */
  public final io.openim.android.ouicore.databinding.ViewImmersiveTitleBarBinding immersiveTitle;

  public final android.widget.TextView tvWaitingTitle;

  public final android.widget.TextView tvMethodLabel;

  public final android.widget.TextView tvMethodValue;

  public final android.widget.TextView tvAmountLabel;

  public final android.widget.TextView tvAmountValue;

  public final android.widget.TextView tvOrderNo;

  public final android.widget.TextView tvOrderStatus;

  public final android.widget.TextView tvBottomTip;

  public final android.widget.TextView btnContinue;

  public final android.widget.TextView btnBackWallet;

  /**
   * Private, so instances come only from bind, which passes only views it has found.
   */
  private ActivityQlWalletWaitingBinding(android.widget.LinearLayout rootView, io.openim.android.ouicore.databinding.ViewImmersiveTitleBarBinding immersiveTitle, android.widget.TextView tvWaitingTitle, android.widget.TextView tvMethodLabel, android.widget.TextView tvMethodValue, android.widget.TextView tvAmountLabel, android.widget.TextView tvAmountValue, android.widget.TextView tvOrderNo, android.widget.TextView tvOrderStatus, android.widget.TextView tvBottomTip, android.widget.TextView btnContinue, android.widget.TextView btnBackWallet) {
    this.rootView = rootView;
    this.immersiveTitle = immersiveTitle;
    this.tvWaitingTitle = tvWaitingTitle;
    this.tvMethodLabel = tvMethodLabel;
    this.tvMethodValue = tvMethodValue;
    this.tvAmountLabel = tvAmountLabel;
    this.tvAmountValue = tvAmountValue;
    this.tvOrderNo = tvOrderNo;
    this.tvOrderStatus = tvOrderStatus;
    this.tvBottomTip = tvBottomTip;
    this.btnContinue = btnContinue;
    this.btnBackWallet = btnBackWallet;
  }

  @Override
  public android.widget.LinearLayout getRoot() {
    return rootView;
  }

  public static ActivityQlWalletWaitingBinding inflate(LayoutInflater inflater) {
    // With no parent, the root gets no layout parameters from a container and is never attached.
    return inflate(inflater, null, false);
  }

  public static ActivityQlWalletWaitingBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // Inflated with false so that a given parent only supplies layout parameters. Attaching is
    // done in the next step, so the returned root is always the layout's own top view and never
    // the parent, which inflate would return if asked to attach.
    View root = inflater.inflate(R.layout.activity_ql_wallet_waiting, parent, false);
    // parent must be non-null when attachToParent is true, otherwise addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * findChildViewById searches below rootView, so the root itself is never matched. The final cast
   * requires rootView to be a LinearLayout.
   */
  public static ActivityQlWalletWaitingBinding bind(View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      // id is set before each lookup so that at any break it still holds the id that was not
      // found. For example, a missing tvOrderNo leaves id equal to R.id.tvOrderNo.
      id = R.id.immersiveTitle;
      View immersiveTitleView = ViewBindings.findChildViewById(rootView, id);
      if (immersiveTitleView == null) {
        break missingId;
      }
      // The included title bar is bound through its own bind at once, before the remaining lookups
      // run.
      io.openim.android.ouicore.databinding.ViewImmersiveTitleBarBinding immersiveTitle = io.openim.android.ouicore.databinding.ViewImmersiveTitleBarBinding.bind(immersiveTitleView);

      id = R.id.tvWaitingTitle;
      android.widget.TextView tvWaitingTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvWaitingTitle == null) {
        break missingId;
      }

      id = R.id.tvMethodLabel;
      android.widget.TextView tvMethodLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvMethodLabel == null) {
        break missingId;
      }

      id = R.id.tvMethodValue;
      android.widget.TextView tvMethodValue = ViewBindings.findChildViewById(rootView, id);
      if (tvMethodValue == null) {
        break missingId;
      }

      id = R.id.tvAmountLabel;
      android.widget.TextView tvAmountLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvAmountLabel == null) {
        break missingId;
      }

      id = R.id.tvAmountValue;
      android.widget.TextView tvAmountValue = ViewBindings.findChildViewById(rootView, id);
      if (tvAmountValue == null) {
        break missingId;
      }

      id = R.id.tvOrderNo;
      android.widget.TextView tvOrderNo = ViewBindings.findChildViewById(rootView, id);
      if (tvOrderNo == null) {
        break missingId;
      }

      id = R.id.tvOrderStatus;
      android.widget.TextView tvOrderStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvOrderStatus == null) {
        break missingId;
      }

      id = R.id.tvBottomTip;
      android.widget.TextView tvBottomTip = ViewBindings.findChildViewById(rootView, id);
      if (tvBottomTip == null) {
        break missingId;
      }

      id = R.id.btnContinue;
      android.widget.TextView btnContinue = ViewBindings.findChildViewById(rootView, id);
      if (btnContinue == null) {
        break missingId;
      }

      id = R.id.btnBackWallet;
      android.widget.TextView btnBackWallet = ViewBindings.findChildViewById(rootView, id);
      if (btnBackWallet == null) {
        break missingId;
      }

      // Reached only when all eleven lookups succeeded. The cast throws ClassCastException if the
      // root is another view type.
      return new ActivityQlWalletWaitingBinding((android.widget.LinearLayout) rootView, immersiveTitle, tvWaitingTitle, tvMethodLabel, tvMethodValue, tvAmountLabel, tvAmountValue, tvOrderNo, tvOrderStatus, tvBottomTip, btnContinue, btnBackWallet);
    }
    // getResourceName turns the numeric id into its full package:type/entry name, so the tvOrderNo
    // case gives a name ending in id/tvOrderNo.
    String missingId = rootView.getResources().getResourceName(id);
    // The name is appended to the StringLookup result. Throwing here means bind never returns
    // null.
    throw new NullPointerException(StringLookup._se_v1("").intern().concat(missingId));
  }
}
