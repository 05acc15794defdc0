/*
 * Maps the activity_withdrawal_wallet layout onto final fields: a title bar, three RecyclerViews
 * and a PageRefreshLayout. Callers either call inflate, which creates the tree and forwards its
 * root, or call bind on a tree they already hold. bind checks the five ids in order and builds the
 * binding only when all of them resolve. Otherwise it throws NullPointerException naming the first
 * absent id.
 */
package com.telrotro.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import apkmanager.stringen.v1.StringLookup;
import com.telrotro.app.R;

public final class ActivityWithdrawalWalletBinding implements ViewBinding {
  /**
   * Must be a LinearLayout, because bind casts the given root to that type before storing it.
   */
  private final android.widget.LinearLayout rootView;

  public final io.openim.android.ouicore.databinding.ViewImmersiveTitleBarBinding immersiveTitle;

  /**
   * rvType, rvDate and rvRecord are three distinct lists, each resolved by its own id. Code that
   * fills one adapter does not affect the others.
   */
  public final androidx.recyclerview.widget.RecyclerView rvType;

  public final androidx.recyclerview.widget.RecyclerView rvDate;

  public final com.drake.brv.PageRefreshLayout page;

  public final androidx.recyclerview.widget.RecyclerView rvRecord;

  private ActivityWithdrawalWalletBinding(android.widget.LinearLayout rootView, io.openim.android.ouicore.databinding.ViewImmersiveTitleBarBinding immersiveTitle, androidx.recyclerview.widget.RecyclerView rvType, androidx.recyclerview.widget.RecyclerView rvDate, com.drake.brv.PageRefreshLayout page, androidx.recyclerview.widget.RecyclerView rvRecord) {
    this.rootView = rootView;
    this.immersiveTitle = immersiveTitle;
    this.rvType = rvType;
    this.rvDate = rvDate;
    this.page = page;
    this.rvRecord = rvRecord;
  }

  @Override
  public android.widget.LinearLayout getRoot() {
    return rootView;
  }

  public static ActivityWithdrawalWalletBinding inflate(LayoutInflater inflater) {
    // Convenience form with no parent: the root is created without container layout params and is
    // left detached.
    return inflate(inflater, null, false);
  }

  public static ActivityWithdrawalWalletBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // The parent is used only to size layout params. Attaching happens below, and only when
    // requested, which needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_withdrawal_wallet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ActivityWithdrawalWalletBinding bind(View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    // Trace: if immersiveTitle and rvType resolve but rvDate does not, id was last set to
    // R.id.rvDate, so the exception names rvDate.
    missingId: {
      id = R.id.immersiveTitle;
      View immersiveTitleView = ViewBindings.findChildViewById(rootView, id);
      if (immersiveTitleView == null) {
        break missingId;
      }
      io.openim.android.ouicore.databinding.ViewImmersiveTitleBarBinding immersiveTitle = io.openim.android.ouicore.databinding.ViewImmersiveTitleBarBinding.bind(immersiveTitleView);

      id = R.id.rvType;
      // The generic lookup is cast to RecyclerView on assignment, so a view with this id but
      // another class throws ClassCastException here instead of breaking out.
      androidx.recyclerview.widget.RecyclerView rvType = ViewBindings.findChildViewById(rootView, id);
      if (rvType == null) {
        break missingId;
      }

      id = R.id.rvDate;
      androidx.recyclerview.widget.RecyclerView rvDate = ViewBindings.findChildViewById(rootView, id);
      if (rvDate == null) {
        break missingId;
      }

      id = R.id.page;
      com.drake.brv.PageRefreshLayout page = ViewBindings.findChildViewById(rootView, id);
      if (page == null) {
        break missingId;
      }

      id = R.id.rvRecord;
      androidx.recyclerview.widget.RecyclerView rvRecord = ViewBindings.findChildViewById(rootView, id);
      if (rvRecord == null) {
        break missingId;
      }

      return new ActivityWithdrawalWalletBinding((android.widget.LinearLayout) rootView, immersiveTitle, rvType, rvDate, page, rvRecord);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message is the looked-up prefix followed by the resource name of the id held at the
    // break.
    throw new NullPointerException(StringLookup._se_v1("").intern().concat(missingId));
  }
}
