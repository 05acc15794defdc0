/*
 * Exposes the activity_xbf_wall_all_detail views through final fields: a title bar, two tabs named
 * cash and gold, a paging layout and a record list. Each tab is made of a LinearLayout, a TextView
 * label and a plain View indicator. bind resolves nine ids in declaration order, stops at the
 * first one absent, and throws with its resource name. inflate creates the tree and delegates to
 * bind, attaching to a parent only on request.
 */
package com.telrotro.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import apkmanager.stringen.v1.StringLookup;
import com.telrotro.app.R;

public final class ActivityXbfWalletAllDetailBinding implements ViewBinding {
  /**
   * LinearLayout root. bind performs an unchecked cast of the supplied view to this type.
   */
  private final android.widget.LinearLayout rootView;

  public final io.openim.android.ouicore.databinding.ViewImmersiveTitleBarBinding immersiveTitle;

  public final android.widget.LinearLayout tabCash;

  public final android.widget.TextView tvTabCash;

  /**
   * Typed only as View, so anything beyond View-level properties such as visibility or background
   * needs a cast by the caller.
   */
  public final android.view.View indicatorCash;

  public final android.widget.LinearLayout tabGold;

  public final android.widget.TextView tvTabGold;

  public final android.view.View indicatorGold;

  /**
   * The paging wrapper and the rvRecord list are looked up separately. The binding does not check
   * that one contains the other.
   */
  public final com.drake.brv.PageRefreshLayout page;

  public final androidx.recyclerview.widget.RecyclerView rvRecord;

  private ActivityXbfWalletAllDetailBinding(android.widget.LinearLayout rootView, io.openim.android.ouicore.databinding.ViewImmersiveTitleBarBinding immersiveTitle, android.widget.LinearLayout tabCash, android.widget.TextView tvTabCash, android.view.View indicatorCash, android.widget.LinearLayout tabGold, android.widget.TextView tvTabGold, android.view.View indicatorGold, com.drake.brv.PageRefreshLayout page, androidx.recyclerview.widget.RecyclerView rvRecord) {
    this.rootView = rootView;
    this.immersiveTitle = immersiveTitle;
    this.tabCash = tabCash;
    this.tvTabCash = tvTabCash;
    this.indicatorCash = indicatorCash;
    this.tabGold = tabGold;
    this.tvTabGold = tvTabGold;
    this.indicatorGold = indicatorGold;
    this.page = page;
    this.rvRecord = rvRecord;
  }

  @Override
  public android.widget.LinearLayout getRoot() {
    return rootView;
  }

  public static ActivityXbfWalletAllDetailBinding inflate(LayoutInflater inflater) {
    // Delegates with a null parent and no attach, leaving the root detached for the caller to add.
    return inflate(inflater, null, false);
  }

  public static ActivityXbfWalletAllDetailBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // Attach is always false here, and addView below does the attaching. That path needs parent to
    // be non-null.
    View root = inflater.inflate(R.layout.activity_xbf_wallet_all_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ActivityXbfWalletAllDetailBinding bind(View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    // Every lookup assigns id first. If only indicatorGold is absent, the six views before it are
    // found, id equals R.id.indicatorGold, and control jumps past the return.
    missingId: {
      id = R.id.immersiveTitle;
      View immersiveTitleView = ViewBindings.findChildViewById(rootView, id);
      if (immersiveTitleView == null) {
        break missingId;
      }
      io.openim.android.ouicore.databinding.ViewImmersiveTitleBarBinding immersiveTitle = io.openim.android.ouicore.databinding.ViewImmersiveTitleBarBinding.bind(immersiveTitleView);

      id = R.id.tabCash;
      android.widget.LinearLayout tabCash = ViewBindings.findChildViewById(rootView, id);
      if (tabCash == null) {
        break missingId;
      }

      id = R.id.tvTabCash;
      android.widget.TextView tvTabCash = ViewBindings.findChildViewById(rootView, id);
      if (tvTabCash == null) {
        break missingId;
      }

      id = R.id.indicatorCash;
      // Declared as View, so any view class under this id is accepted without a cast failure.
      android.view.View indicatorCash = ViewBindings.findChildViewById(rootView, id);
      if (indicatorCash == null) {
        break missingId;
      }

      id = R.id.tabGold;
      android.widget.LinearLayout tabGold = ViewBindings.findChildViewById(rootView, id);
      if (tabGold == null) {
        break missingId;
      }

      id = R.id.tvTabGold;
      android.widget.TextView tvTabGold = ViewBindings.findChildViewById(rootView, id);
      if (tvTabGold == null) {
        break missingId;
      }

      id = R.id.indicatorGold;
      android.view.View indicatorGold = ViewBindings.findChildViewById(rootView, id);
      if (indicatorGold == null) {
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

      // Argument order mirrors the constructor. tvTabCash and tvTabGold share a type, as do the
      // two indicators, so a swap would compile unnoticed.
      return new ActivityXbfWalletAllDetailBinding((android.widget.LinearLayout) rootView, immersiveTitle, tabCash, tvTabCash, indicatorCash, tabGold, tvTabGold, indicatorGold, page, rvRecord);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Builds the message from the looked-up prefix and the resource name of the last id tried.
    throw new NullPointerException(StringLookup._se_v1("").intern().concat(missingId));
  }
}
