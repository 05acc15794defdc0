/*
 * Wraps layout activity_gxt_score_detail: inflate builds the tree, bind finds a title bar, a paged
 * refresh container and a record list, and the private constructor stores them in public final
 * fields. getRoot returns the outer LinearLayout. bind throws a NullPointerException naming the
 * first missing view.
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

/** View binding of layout activity_gxt_score_detail (generated form). */
public final class ActivityGxtScoreDetailBinding implements ViewBinding {
  private final LinearLayout rootView;
  /**
   * Nested binding over the included title bar, created only after its view passes the null check.
   */
  public final ViewImmersiveTitleBarBinding immersiveTitle;
  public final PageRefreshLayout page;
  public final RecyclerView rvRecords;
  private ActivityGxtScoreDetailBinding(LinearLayout rootView, ViewImmersiveTitleBarBinding immersiveTitle, PageRefreshLayout page, RecyclerView rvRecords) {
    this.rootView = rootView;
    this.immersiveTitle = immersiveTitle;
    this.page = page;
    this.rvRecords = rvRecords;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static ActivityGxtScoreDetailBinding inflate(LayoutInflater inflater) {
    // A null parent leaves the root with no container layout params.
    return inflate(inflater, null, false);
  }

  public static ActivityGxtScoreDetailBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches. addView below does, so parent must be non-null when attachToParent
    // is true.
    View root = inflater.inflate(R.layout.activity_gxt_score_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ActivityGxtScoreDetailBinding bind(View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    // For example, if only rvRecords is missing, two lookups succeed and id is R.id.rvRecords at
    // the break.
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

      id = R.id.rvRecords;
      RecyclerView rvRecords = ViewBindings.findChildViewById(rootView, id);
      if (rvRecords == null) {
        break missingId;
      }

      // Runs only when all three views were found. The cast needs a LinearLayout root.
      return new ActivityGxtScoreDetailBinding((LinearLayout) rootView, immersiveTitle, page, rvRecords);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(StringLookup._se_v1("").intern().concat(missingId));
  }
}
