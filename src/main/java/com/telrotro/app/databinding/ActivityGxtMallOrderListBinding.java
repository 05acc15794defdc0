/*
 * Wraps layout activity_gxt_mall_order_list. inflate builds the tree, and bind finds a title bar,
 * a paged refresh container and an order list, storing them through the private constructor in the
 * public final fields. getRoot returns the outer LinearLayout. A missing view makes bind throw a
 * NullPointerException whose message ends with that view's resource name.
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

/** View binding of layout activity_gxt_mall_order_list (generated form). */
public final class ActivityGxtMallOrderListBinding implements ViewBinding {
  private final LinearLayout rootView;
  /**
   * Nested binding of the included title bar, created by bind only after the title bar view is
   * found.
   */
  public final ViewImmersiveTitleBarBinding immersiveTitle;
  public final PageRefreshLayout page;
  public final RecyclerView rvOrders;
  private ActivityGxtMallOrderListBinding(LinearLayout rootView, ViewImmersiveTitleBarBinding immersiveTitle, PageRefreshLayout page, RecyclerView rvOrders) {
    this.rootView = rootView;
    this.immersiveTitle = immersiveTitle;
    this.page = page;
    this.rvOrders = rvOrders;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static ActivityGxtMallOrderListBinding inflate(LayoutInflater inflater) {
    // A null parent means the root gets no container layout params at inflation time.
    return inflate(inflater, null, false);
  }

  public static ActivityGxtMallOrderListBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches. addView below does it, so parent must be non-null when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.activity_gxt_mall_order_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ActivityGxtMallOrderListBinding bind(View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    // For example, if only rvOrders is missing, the first two lookups succeed and id is
    // R.id.rvOrders at the break.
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

      id = R.id.rvOrders;
      RecyclerView rvOrders = ViewBindings.findChildViewById(rootView, id);
      if (rvOrders == null) {
        break missingId;
      }

      // The cast requires the layout root to be a LinearLayout, or ClassCastException follows.
      return new ActivityGxtMallOrderListBinding((LinearLayout) rootView, immersiveTitle, page, rvOrders);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(StringLookup._se_v1("").intern().concat(missingId));
  }
}
