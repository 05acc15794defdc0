/*
 * Binds the fragment_gxt_exchange_mall layout: an included title bar, score balance and detail
 * texts, a NestedScrollView, a product RecyclerView and an empty-product text under a LinearLayout
 * root. bind resolves the title bar first and leaves its inner checks to
 * ViewMainTabTitleBarBinding.bind. It then requires the remaining five ids in order, building the
 * binding only when every one is found and otherwise throwing with the first missing resource
 * name.
 */
package com.telrotro.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import apkmanager.stringen.v1.StringLookup;
import com.telrotro.app.R;
import com.telrotro.app.databinding.ViewMainTabTitleBarBinding;

/** View binding of layout fragment_gxt_exchange_mall (generated form). */
public final class FragmentGxtExchangeMallBinding implements ViewBinding {
  private final LinearLayout rootView;
  public final ViewMainTabTitleBarBinding mainTabTitleBar;
  public final TextView tvScoreBalance;
  public final TextView tvScoreDetail;
  /**
   * The scroll view and the RecyclerView are looked up separately, each below the root, so bind
   * does not check that rvProducts sits inside productScrollView.
   */
  public final NestedScrollView productScrollView;
  public final RecyclerView rvProducts;
  public final TextView tvProductEmpty;
  private FragmentGxtExchangeMallBinding(LinearLayout rootView, ViewMainTabTitleBarBinding mainTabTitleBar, TextView tvScoreBalance, TextView tvScoreDetail, NestedScrollView productScrollView, RecyclerView rvProducts, TextView tvProductEmpty) {
    this.rootView = rootView;
    this.mainTabTitleBar = mainTabTitleBar;
    this.tvScoreBalance = tvScoreBalance;
    this.tvScoreDetail = tvScoreDetail;
    this.productScrollView = productScrollView;
    this.rvProducts = rvProducts;
    this.tvProductEmpty = tvProductEmpty;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static FragmentGxtExchangeMallBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static FragmentGxtExchangeMallBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params, and attaching is left to the attachToParent check below.
    View root = inflater.inflate(R.layout.fragment_gxt_exchange_mall, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FragmentGxtExchangeMallBinding bind(View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.mainTabTitleBar;
      View mainTabTitleBarView = ViewBindings.findChildViewById(rootView, id);
      if (mainTabTitleBarView == null) {
        break missingId;
      }
      // Built before the other lookups, so a title bar missing its inner views fails here even
      // when later views are missing too.
      ViewMainTabTitleBarBinding mainTabTitleBar = ViewMainTabTitleBarBinding.bind(mainTabTitleBarView);

      id = R.id.tvScoreBalance;
      TextView tvScoreBalance = ViewBindings.findChildViewById(rootView, id);
      if (tvScoreBalance == null) {
        break missingId;
      }

      id = R.id.tvScoreDetail;
      TextView tvScoreDetail = ViewBindings.findChildViewById(rootView, id);
      if (tvScoreDetail == null) {
        break missingId;
      }

      id = R.id.productScrollView;
      NestedScrollView productScrollView = ViewBindings.findChildViewById(rootView, id);
      if (productScrollView == null) {
        break missingId;
      }

      // rvProducts and tvProductEmpty are both required. bind does not decide which of them is
      // shown.
      id = R.id.rvProducts;
      RecyclerView rvProducts = ViewBindings.findChildViewById(rootView, id);
      if (rvProducts == null) {
        break missingId;
      }

      id = R.id.tvProductEmpty;
      TextView tvProductEmpty = ViewBindings.findChildViewById(rootView, id);
      if (tvProductEmpty == null) {
        break missingId;
      }

      return new FragmentGxtExchangeMallBinding((LinearLayout) rootView, mainTabTitleBar, tvScoreBalance, tvScoreDetail, productScrollView, rvProducts, tvProductEmpty);
    }
    // For example, a layout without tvProductEmpty passes every earlier check and leaves id at
    // R.id.tvProductEmpty, so the thrown message ends with that name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(StringLookup._se_v1("").intern().concat(missingId));
  }
}
