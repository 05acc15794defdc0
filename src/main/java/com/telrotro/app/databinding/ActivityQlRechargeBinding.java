/*
 * Typed holder for the recharge screen: a title bar, a balance card, a tip text, an empty-list
 * text and a RecyclerView of channels. The title bar and the balance card are included layouts, so
 * bind finds each by id and wraps it in its own binding, then finds the three plain views. The
 * first id that cannot be found stops bind with a NullPointerException. inflate only builds the
 * view tree and passes it to bind.
 */
package com.telrotro.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import apkmanager.stringen.v1.StringLookup;
import com.telrotro.app.R;

public final class ActivityQlRechargeBinding implements ViewBinding {
  private final android.widget.LinearLayout rootView;

  public final io.openim.android.ouicore.databinding.ViewImmersiveTitleBarBinding immersiveTitle;

  /**
   * Nested binding of the included balance card; the card's views are reached through that
   * object's fields.
   */
  public final com.telrotro.app.databinding.LayoutQlBalanceCardBinding cardBalance;

  public final android.widget.TextView tvChannelTip;

  public final android.widget.TextView tvEmptyChannel;

  /**
   * Only located here; this class sets no adapter or layout manager on it.
   */
  public final androidx.recyclerview.widget.RecyclerView rvChannels;

  private ActivityQlRechargeBinding(android.widget.LinearLayout rootView, io.openim.android.ouicore.databinding.ViewImmersiveTitleBarBinding immersiveTitle, com.telrotro.app.databinding.LayoutQlBalanceCardBinding cardBalance, android.widget.TextView tvChannelTip, android.widget.TextView tvEmptyChannel, androidx.recyclerview.widget.RecyclerView rvChannels) {
    this.rootView = rootView;
    this.immersiveTitle = immersiveTitle;
    this.cardBalance = cardBalance;
    this.tvChannelTip = tvChannelTip;
    this.tvEmptyChannel = tvEmptyChannel;
    this.rvChannels = rvChannels;
  }

  @Override
  public android.widget.LinearLayout getRoot() {
    return rootView;
  }

  public static ActivityQlRechargeBinding inflate(LayoutInflater inflater) {
    // No parent, so the tree is detached.
    return inflate(inflater, null, false);
  }

  public static ActivityQlRechargeBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // With false, inflate returns the layout root itself; if attaching was asked for, addView does
    // it.
    View root = inflater.inflate(R.layout.activity_ql_recharge, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  public static ActivityQlRechargeBinding bind(View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.immersiveTitle;
      View immersiveTitleView = ViewBindings.findChildViewById(rootView, id);
      if (immersiveTitleView == null) {
        break missingId;
      }
      io.openim.android.ouicore.databinding.ViewImmersiveTitleBarBinding immersiveTitle = io.openim.android.ouicore.databinding.ViewImmersiveTitleBarBinding.bind(immersiveTitleView);

      id = R.id.cardBalance;
      // Looked up as a plain View because the next step wraps it in LayoutQlBalanceCardBinding.
      View cardBalanceView = ViewBindings.findChildViewById(rootView, id);
      if (cardBalanceView == null) {
        break missingId;
      }
      com.telrotro.app.databinding.LayoutQlBalanceCardBinding cardBalance = com.telrotro.app.databinding.LayoutQlBalanceCardBinding.bind(cardBalanceView);

      id = R.id.tvChannelTip;
      android.widget.TextView tvChannelTip = ViewBindings.findChildViewById(rootView, id);
      if (tvChannelTip == null) {
        break missingId;
      }

      id = R.id.tvEmptyChannel;
      android.widget.TextView tvEmptyChannel = ViewBindings.findChildViewById(rootView, id);
      if (tvEmptyChannel == null) {
        break missingId;
      }

      id = R.id.rvChannels;
      androidx.recyclerview.widget.RecyclerView rvChannels = ViewBindings.findChildViewById(rootView, id);
      if (rvChannels == null) {
        break missingId;
      }

      // Requires a LinearLayout root, or the cast throws ClassCastException.
      return new ActivityQlRechargeBinding((android.widget.LinearLayout) rootView, immersiveTitle, cardBalance, tvChannelTip, tvEmptyChannel, rvChannels);
    }
    // For example, if rvChannels is absent, id equals R.id.rvChannels when the block exits, and
    // getResourceName turns it into the full name used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(StringLookup._se_v1("").intern().concat(missingId));
  }
}
