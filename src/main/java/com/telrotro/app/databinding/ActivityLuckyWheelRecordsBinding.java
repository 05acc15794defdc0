/*
 * Binds the lucky wheel records screen: the title bar, three tab TextViews, a PageRefreshLayout
 * and the RecyclerView of records. The inflate methods inflate the layout, attach it only on
 * request, and pass the root to bind. bind finds six views by id in field order, wraps the title
 * bar in its own binding, and builds the instance only when every lookup succeeds. Otherwise it
 * throws a NullPointerException naming the first id it could not find.
 */
package com.telrotro.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import apkmanager.stringen.v1.StringLookup;
import com.drake.brv.PageRefreshLayout;
import com.telrotro.app.R;
import io.openim.android.ouicore.databinding.ViewImmersiveTitleBarBinding;

/** View binding of layout activity_lucky_wheel_records (generated form). */
public final class ActivityLuckyWheelRecordsBinding implements ViewBinding {
  private final LinearLayout rootView;
  public final ViewImmersiveTitleBarBinding immersiveTitle;
  public final TextView tabAll;
  public final TextView tabInProgress;
  public final TextView tabDone;
  /**
   * The PageRefreshLayout comes from com.drake.brv and is looked up and stored like any other
   * view.
   */
  public final PageRefreshLayout page;
  /**
   * rvRecords is searched from the root rather than through page, so it only has to be somewhere
   * below the root.
   */
  public final RecyclerView rvRecords;
  private ActivityLuckyWheelRecordsBinding(LinearLayout rootView, ViewImmersiveTitleBarBinding immersiveTitle, TextView tabAll, TextView tabInProgress, TextView tabDone, PageRefreshLayout page, RecyclerView rvRecords) {
    this.rootView = rootView;
    this.immersiveTitle = immersiveTitle;
    this.tabAll = tabAll;
    this.tabInProgress = tabInProgress;
    this.tabDone = tabDone;
    this.page = page;
    this.rvRecords = rvRecords;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Equivalent to inflate(inflater, null, false).
   */
  public static ActivityLuckyWheelRecordsBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ActivityLuckyWheelRecordsBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches, so bind always receives this layout's root rather than the
    // parent. attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_lucky_wheel_records, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The tabs are checked in the order tabAll, tabInProgress, tabDone, so a missing tabAll is
   * reported even if later tabs are also gone.
   */
  public static ActivityLuckyWheelRecordsBinding bind(View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.immersiveTitle;
      View immersiveTitleView = ViewBindings.findChildViewById(rootView, id);
      if (immersiveTitleView == null) {
        break missingId;
      }
      ViewImmersiveTitleBarBinding immersiveTitle = ViewImmersiveTitleBarBinding.bind(immersiveTitleView);

      id = R.id.tabAll;
      TextView tabAll = ViewBindings.findChildViewById(rootView, id);
      if (tabAll == null) {
        break missingId;
      }

      id = R.id.tabInProgress;
      TextView tabInProgress = ViewBindings.findChildViewById(rootView, id);
      if (tabInProgress == null) {
        break missingId;
      }

      id = R.id.tabDone;
      TextView tabDone = ViewBindings.findChildViewById(rootView, id);
      if (tabDone == null) {
        break missingId;
      }

      id = R.id.page;
      PageRefreshLayout page = ViewBindings.findChildViewById(rootView, id);
      if (page == null) {
        break missingId;
      }

      id = R.id.rvRecords;
      RecyclerView rvRecords = ViewBindings.findChildViewById(rootView, id);
      if (rvRecords == null) {
        break missingId;
      }

      // The cast requires the layout's top view to be a LinearLayout.
      return new ActivityLuckyWheelRecordsBinding((LinearLayout) rootView, immersiveTitle, tabAll, tabInProgress, tabDone, page, rvRecords);
    }
    // Reached only via a break, with id naming the failed lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(StringLookup._se_v1("").intern().concat(missingId));
  }
}
