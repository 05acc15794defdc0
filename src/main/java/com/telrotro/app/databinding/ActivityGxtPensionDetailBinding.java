/*
 * Wraps layout activity_gxt_pension_detail: inflate builds the tree, bind finds a title bar, a
 * paged refresh container and a record list, and the private constructor stores them in public
 * final fields. getRoot returns the outer LinearLayout. A missing view stops bind with a
 * NullPointerException naming it.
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
 * The constructor is private, so instances come only from bind, whether called directly or through
 * inflate.
 */
public final class ActivityGxtPensionDetailBinding implements ViewBinding {
  private final android.widget.LinearLayout rootView;

  public final io.openim.android.ouicore.databinding.ViewImmersiveTitleBarBinding immersiveTitle;

  public final com.drake.brv.PageRefreshLayout page;

  public final androidx.recyclerview.widget.RecyclerView rvRecord;

  private ActivityGxtPensionDetailBinding(android.widget.LinearLayout rootView, io.openim.android.ouicore.databinding.ViewImmersiveTitleBarBinding immersiveTitle, com.drake.brv.PageRefreshLayout page, androidx.recyclerview.widget.RecyclerView rvRecord) {
    this.rootView = rootView;
    this.immersiveTitle = immersiveTitle;
    this.page = page;
    this.rvRecord = rvRecord;
  }

  @Override
  public android.widget.LinearLayout getRoot() {
    return rootView;
  }

  public static ActivityGxtPensionDetailBinding inflate(LayoutInflater inflater) {
    // A null parent means no container layout params are applied at inflation time.
    return inflate(inflater, null, false);
  }

  public static ActivityGxtPensionDetailBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // Attachment happens only through addView below, which needs a non-null parent when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.activity_gxt_pension_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ActivityGxtPensionDetailBinding bind(View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    // For example, if page is missing, id is R.id.page at the break and rvRecord is never looked
    // up.
    missingId: {
      id = R.id.immersiveTitle;
      View immersiveTitleView = ViewBindings.findChildViewById(rootView, id);
      if (immersiveTitleView == null) {
        break missingId;
      }
      io.openim.android.ouicore.databinding.ViewImmersiveTitleBarBinding immersiveTitle = io.openim.android.ouicore.databinding.ViewImmersiveTitleBarBinding.bind(immersiveTitleView);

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

      // The cast requires the layout root to be a LinearLayout, or ClassCastException follows.
      return new ActivityGxtPensionDetailBinding((android.widget.LinearLayout) rootView, immersiveTitle, page, rvRecord);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message is the StringLookup._se_v1 string with the missing view's full resource name
    // appended.
    throw new NullPointerException(StringLookup._se_v1("").intern().concat(missingId));
  }
}
