/*
 * Wraps layout activity_gxt_wallet. inflate builds the tree, and bind finds a title bar, balance
 * texts, several TextViews named as buttons, a card layout, an empty-state text and a record list,
 * then passes them to the private constructor. Callers use the resulting public final fields.
 * Lookups run in field order, and the first view not found ends bind with a NullPointerException
 * whose message ends with its resource name, so a returned binding has every field set.
 */
package com.telrotro.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import apkmanager.stringen.v1.StringLookup;
import com.telrotro.app.R;

/**
 * The private constructor means bind, directly or through inflate, is the only way to obtain an
 * instance.
 */
public final class ActivityGxtWalletBinding implements ViewBinding {
  private final android.widget.LinearLayout rootView;

  public final io.openim.android.ouicore.databinding.ViewImmersiveTitleBarBinding immersiveTitle;

  public final android.widget.TextView tvBalance;

  public final android.widget.TextView btnRecharge;

  public final android.widget.TextView btnWithdraw;

  /**
   * tvPensionBalance and btnCardWithdraw are found from the root by their own ids, not through
   * this card, so the card field is independent of them.
   */
  public final android.widget.LinearLayout cardPensionWallet;

  public final android.widget.TextView tvPensionBalance;

  public final android.widget.TextView btnCardWithdraw;

  public final android.widget.TextView tvAllDetail;

  public final android.widget.TextView tvEmpty;

  public final androidx.recyclerview.widget.RecyclerView rvRecord;

  /**
   * Seven of the parameters are TextView, so swapping two in a call would compile and silently
   * wire the wrong views; keep this order matched to bind.
   */
  private ActivityGxtWalletBinding(android.widget.LinearLayout rootView, io.openim.android.ouicore.databinding.ViewImmersiveTitleBarBinding immersiveTitle, android.widget.TextView tvBalance, android.widget.TextView btnRecharge, android.widget.TextView btnWithdraw, android.widget.LinearLayout cardPensionWallet, android.widget.TextView tvPensionBalance, android.widget.TextView btnCardWithdraw, android.widget.TextView tvAllDetail, android.widget.TextView tvEmpty, androidx.recyclerview.widget.RecyclerView rvRecord) {
    this.rootView = rootView;
    this.immersiveTitle = immersiveTitle;
    this.tvBalance = tvBalance;
    this.btnRecharge = btnRecharge;
    this.btnWithdraw = btnWithdraw;
    this.cardPensionWallet = cardPensionWallet;
    this.tvPensionBalance = tvPensionBalance;
    this.btnCardWithdraw = btnCardWithdraw;
    this.tvAllDetail = tvAllDetail;
    this.tvEmpty = tvEmpty;
    this.rvRecord = rvRecord;
  }

  @Override
  public android.widget.LinearLayout getRoot() {
    return rootView;
  }

  public static ActivityGxtWalletBinding inflate(LayoutInflater inflater) {
    // A null parent leaves the root with no container layout params.
    return inflate(inflater, null, false);
  }

  public static ActivityGxtWalletBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // The parent only lends layout params. addView below attaches, requiring a non-null parent
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_gxt_wallet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ActivityGxtWalletBinding bind(View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    // For example, if tvEmpty is absent, the eight lookups before it succeed and id is
    // R.id.tvEmpty at the break.
    missingId: {
      id = R.id.immersiveTitle;
      View immersiveTitleView = ViewBindings.findChildViewById(rootView, id);
      if (immersiveTitleView == null) {
        break missingId;
      }
      io.openim.android.ouicore.databinding.ViewImmersiveTitleBarBinding immersiveTitle = io.openim.android.ouicore.databinding.ViewImmersiveTitleBarBinding.bind(immersiveTitleView);

      id = R.id.tvBalance;
      android.widget.TextView tvBalance = ViewBindings.findChildViewById(rootView, id);
      if (tvBalance == null) {
        break missingId;
      }

      id = R.id.btnRecharge;
      android.widget.TextView btnRecharge = ViewBindings.findChildViewById(rootView, id);
      if (btnRecharge == null) {
        break missingId;
      }

      id = R.id.btnWithdraw;
      android.widget.TextView btnWithdraw = ViewBindings.findChildViewById(rootView, id);
      if (btnWithdraw == null) {
        break missingId;
      }

      id = R.id.cardPensionWallet;
      // The generic result is cast on assignment, so a view with this id that is not a
      // LinearLayout throws ClassCastException instead of reaching the missing-view message.
      android.widget.LinearLayout cardPensionWallet = ViewBindings.findChildViewById(rootView, id);
      if (cardPensionWallet == null) {
        break missingId;
      }

      id = R.id.tvPensionBalance;
      android.widget.TextView tvPensionBalance = ViewBindings.findChildViewById(rootView, id);
      if (tvPensionBalance == null) {
        break missingId;
      }

      id = R.id.btnCardWithdraw;
      android.widget.TextView btnCardWithdraw = ViewBindings.findChildViewById(rootView, id);
      if (btnCardWithdraw == null) {
        break missingId;
      }

      id = R.id.tvAllDetail;
      android.widget.TextView tvAllDetail = ViewBindings.findChildViewById(rootView, id);
      if (tvAllDetail == null) {
        break missingId;
      }

      id = R.id.tvEmpty;
      android.widget.TextView tvEmpty = ViewBindings.findChildViewById(rootView, id);
      if (tvEmpty == null) {
        break missingId;
      }

      id = R.id.rvRecord;
      androidx.recyclerview.widget.RecyclerView rvRecord = ViewBindings.findChildViewById(rootView, id);
      if (rvRecord == null) {
        break missingId;
      }

      // Reached only when all ten lookups succeed. The cast requires the layout root to be a
      // LinearLayout.
      return new ActivityGxtWalletBinding((android.widget.LinearLayout) rootView, immersiveTitle, tvBalance, btnRecharge, btnWithdraw, cardPensionWallet, tvPensionBalance, btnCardWithdraw, tvAllDetail, tvEmpty, rvRecord);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message is the StringLookup._se_v1 string followed by the full package:type/entry name
    // of the missing view.
    throw new NullPointerException(StringLookup._se_v1("").intern().concat(missingId));
  }
}
