/*
 * Gives typed access to the views of the activity_withdrawal_record layout. inflate builds the
 * view tree from that resource, attaches it to a parent only when asked, and hands the root to
 * bind. bind looks up each required child by id in a fixed order, builds the nested title-bar
 * binding, and throws on the first id it cannot find. The constructor is private and every field
 * is final, so each instance comes from bind and never changes its view references.
 */
package com.telrotro.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import apkmanager.stringen.v1.StringLookup;
import com.telrotro.app.R;

public final class ActivityWithdrawalRecordBinding implements ViewBinding {
  /**
   * Root of the tree. bind casts the view it receives to LinearLayout, so a layout with a root of
   * another type fails with ClassCastException.
   */
  private final android.widget.LinearLayout rootView;

  /**
   * Built by the title-bar binding's own bind on the view found under immersiveTitle, so it wraps
   * that existing subtree rather than inflating a new one.
   */
  public final io.openim.android.ouicore.databinding.ViewImmersiveTitleBarBinding immersiveTitle;

  public final android.widget.TextView tvBalance;

  public final android.widget.TextView tvDate;

  public final com.drake.brv.PageRefreshLayout page;

  public final androidx.recyclerview.widget.RecyclerView rvMoney;

  private ActivityWithdrawalRecordBinding(android.widget.LinearLayout rootView, io.openim.android.ouicore.databinding.ViewImmersiveTitleBarBinding immersiveTitle, android.widget.TextView tvBalance, android.widget.TextView tvDate, com.drake.brv.PageRefreshLayout page, androidx.recyclerview.widget.RecyclerView rvMoney) {
    this.rootView = rootView;
    this.immersiveTitle = immersiveTitle;
    this.tvBalance = tvBalance;
    this.tvDate = tvDate;
    this.page = page;
    this.rvMoney = rvMoney;
  }

  @Override
  public android.widget.LinearLayout getRoot() {
    return rootView;
  }

  public static ActivityWithdrawalRecordBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ActivityWithdrawalRecordBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false and adding the view below keeps the parent's layout
    // params. parent must be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.activity_withdrawal_record, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ActivityWithdrawalRecordBinding bind(View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    // id is updated before every lookup, so a break leaves it naming the failed view. For example,
    // if tvBalance is found but tvDate is absent, id holds R.id.tvDate.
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

      id = R.id.tvDate;
      android.widget.TextView tvDate = ViewBindings.findChildViewById(rootView, id);
      if (tvDate == null) {
        break missingId;
      }

      id = R.id.page;
      com.drake.brv.PageRefreshLayout page = ViewBindings.findChildViewById(rootView, id);
      if (page == null) {
        break missingId;
      }

      id = R.id.rvMoney;
      androidx.recyclerview.widget.RecyclerView rvMoney = ViewBindings.findChildViewById(rootView, id);
      if (rvMoney == null) {
        break missingId;
      }

      return new ActivityWithdrawalRecordBinding((android.widget.LinearLayout) rootView, immersiveTitle, tvBalance, tvDate, page, rvMoney);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message joins the looked-up prefix with the missing view's resource name, which has the
    // form package:id/entry.
    throw new NullPointerException(StringLookup._se_v1("").intern().concat(missingId));
  }
}
