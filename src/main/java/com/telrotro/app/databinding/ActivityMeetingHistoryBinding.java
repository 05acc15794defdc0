/*
 * Binds the activity_meeting_history layout. inflate builds the tree and passes it to bind, which
 * looks up, in this order, the title bar, a PageRefreshLayout and a RecyclerView. A holder is
 * returned only when all three are found. A missing view ends binding with a NullPointerException
 * carrying that view's resource name.
 */
package com.telrotro.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import apkmanager.stringen.v1.StringLookup;
import com.drake.brv.PageRefreshLayout;
import com.telrotro.app.R;
import io.openim.android.ouicore.databinding.ViewImmersiveTitleBarBinding;

public final class ActivityMeetingHistoryBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final ViewImmersiveTitleBarBinding immersiveTitle;

  /**
   * PageRefreshLayout from the BRV library, found by id page beneath the root.
   */
  public final PageRefreshLayout page;

  public final RecyclerView rvHistory;

  private ActivityMeetingHistoryBinding(LinearLayout rootView, ViewImmersiveTitleBarBinding immersiveTitle, PageRefreshLayout page, RecyclerView rvHistory) {
    this.rootView = rootView;
    this.immersiveTitle = immersiveTitle;
    this.page = page;
    this.rvHistory = rvHistory;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static ActivityMeetingHistoryBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflation never attaches on its own. When attachToParent is true, the root is added through
   * parent.addView, so a null parent fails at that call.
   */
  public static ActivityMeetingHistoryBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_meeting_history, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ActivityMeetingHistoryBinding bind(View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.immersiveTitle;
      View immersiveTitleView = ViewBindings.findChildViewById(rootView, id);
      if (immersiveTitleView == null) {
        break missingId;
      }
      ViewImmersiveTitleBarBinding immersiveTitle = ViewImmersiveTitleBarBinding.bind(immersiveTitleView);

      id = R.id.page;
      PageRefreshLayout page = ViewBindings.findChildViewById(rootView, id);
      if (page == null) {
        break missingId;
      }

      id = R.id.rvHistory;
      RecyclerView rvHistory = ViewBindings.findChildViewById(rootView, id);
      if (rvHistory == null) {
        break missingId;
      }

      return new ActivityMeetingHistoryBinding((LinearLayout) rootView, immersiveTitle, page, rvHistory);
    }
    // Reached only through a break, with id naming the first of immersiveTitle, page and rvHistory
    // that was not found. For example, a missing rvHistory gives a message ending in
    // package:id/rvHistory.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(StringLookup._se_v1("").intern().concat(missingId));
  }
}
