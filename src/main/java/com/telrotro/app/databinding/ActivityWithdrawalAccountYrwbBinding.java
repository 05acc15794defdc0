/*
 * Binds layout activity_withdrawal_account_yrwb. inflate builds the view tree, and bind resolves
 * five descendants of the LinearLayout root: two plain views and three views each wrapped in its
 * own binding. slotAlipay and slotBank share the type LayoutYrwbWithdrawalAddSlotBinding, so that
 * binding is built twice from two different ids. Lookups run in field order, and the first missing
 * id ends bind with a NullPointerException naming it.
 */
package com.telrotro.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import apkmanager.stringen.v1.StringLookup;
import com.telrotro.app.R;

public final class ActivityWithdrawalAccountYrwbBinding implements ViewBinding {
  private final android.widget.LinearLayout rootView;

  public final io.openim.android.ouicore.databinding.ViewImmersiveTitleBarBinding immersiveTitle;

  public final android.widget.TextView tvEmptyHint;

  public final androidx.recyclerview.widget.RecyclerView rvAccounts;

  /**
   * Bound from the view with id slotAlipay. The slot binding's own bind then resolves the views
   * inside it.
   */
  public final com.telrotro.app.databinding.LayoutYrwbWithdrawalAddSlotBinding slotAlipay;

  /**
   * Same binding type as slotAlipay but built from the view with id slotBank, so the two fields
   * refer to different views.
   */
  public final com.telrotro.app.databinding.LayoutYrwbWithdrawalAddSlotBinding slotBank;

  private ActivityWithdrawalAccountYrwbBinding(android.widget.LinearLayout rootView, io.openim.android.ouicore.databinding.ViewImmersiveTitleBarBinding immersiveTitle, android.widget.TextView tvEmptyHint, androidx.recyclerview.widget.RecyclerView rvAccounts, com.telrotro.app.databinding.LayoutYrwbWithdrawalAddSlotBinding slotAlipay, com.telrotro.app.databinding.LayoutYrwbWithdrawalAddSlotBinding slotBank) {
    this.rootView = rootView;
    this.immersiveTitle = immersiveTitle;
    this.tvEmptyHint = tvEmptyHint;
    this.rvAccounts = rvAccounts;
    this.slotAlipay = slotAlipay;
    this.slotBank = slotBank;
  }

  @Override
  public android.widget.LinearLayout getRoot() {
    return rootView;
  }

  public static ActivityWithdrawalAccountYrwbBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ActivityWithdrawalAccountYrwbBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false, so the parent only provides layout params. addView attaches the
    // root when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_withdrawal_account_yrwb, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ActivityWithdrawalAccountYrwbBinding bind(View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.immersiveTitle;
      View immersiveTitleView = ViewBindings.findChildViewById(rootView, id);
      if (immersiveTitleView == null) {
        break missingId;
      }
      io.openim.android.ouicore.databinding.ViewImmersiveTitleBarBinding immersiveTitle = io.openim.android.ouicore.databinding.ViewImmersiveTitleBarBinding.bind(immersiveTitleView);

      id = R.id.tvEmptyHint;
      android.widget.TextView tvEmptyHint = ViewBindings.findChildViewById(rootView, id);
      if (tvEmptyHint == null) {
        break missingId;
      }

      id = R.id.rvAccounts;
      androidx.recyclerview.widget.RecyclerView rvAccounts = ViewBindings.findChildViewById(rootView, id);
      if (rvAccounts == null) {
        break missingId;
      }

      id = R.id.slotAlipay;
      // Kept as a plain View until it is passed to the slot binding's bind. The null check here
      // covers only the id slotAlipay itself.
      View slotAlipayView = ViewBindings.findChildViewById(rootView, id);
      if (slotAlipayView == null) {
        break missingId;
      }
      com.telrotro.app.databinding.LayoutYrwbWithdrawalAddSlotBinding slotAlipay = com.telrotro.app.databinding.LayoutYrwbWithdrawalAddSlotBinding.bind(slotAlipayView);

      id = R.id.slotBank;
      View slotBankView = ViewBindings.findChildViewById(rootView, id);
      if (slotBankView == null) {
        break missingId;
      }
      com.telrotro.app.databinding.LayoutYrwbWithdrawalAddSlotBinding slotBank = com.telrotro.app.databinding.LayoutYrwbWithdrawalAddSlotBinding.bind(slotBankView);

      return new ActivityWithdrawalAccountYrwbBinding((android.widget.LinearLayout) rootView, immersiveTitle, tvEmptyHint, rvAccounts, slotAlipay, slotBank);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Example: the title bar, tvEmptyHint and rvAccounts are found but slotAlipay is not. Then id
    // holds R.id.slotAlipay, slotBank is never searched, and no slot binding is built.
    throw new NullPointerException(StringLookup._se_v1("").intern().concat(missingId));
  }
}
