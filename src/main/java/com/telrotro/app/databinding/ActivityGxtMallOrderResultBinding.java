/*
 * Wraps layout activity_gxt_mall_order_result: inflate builds the tree and bind finds a title bar,
 * a result image, title and description texts, and two TextViews named as buttons. The private
 * constructor stores them in public final fields that callers read directly. bind checks them in
 * field order and throws a NullPointerException naming the first one absent, so no field of a
 * returned binding is null.
 */
package com.telrotro.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import apkmanager.stringen.v1.StringLookup;
import com.telrotro.app.R;
import io.openim.android.ouicore.databinding.ViewImmersiveTitleBarBinding;

/** View binding of layout activity_gxt_mall_order_result (generated form). */
public final class ActivityGxtMallOrderResultBinding implements ViewBinding {
  private final LinearLayout rootView;
  public final ViewImmersiveTitleBarBinding immersiveTitle;
  public final ImageView ivResult;
  public final TextView tvResultTitle;
  public final TextView tvResultDesc;
  /**
   * Typed as TextView despite its name, so only TextView and View methods apply; the same holds
   * for btnSecondary.
   */
  public final TextView btnBack;
  public final TextView btnSecondary;
  /**
   * Four consecutive TextView parameters take the title, description and two buttons, so swapped
   * arguments would compile unnoticed; keep this order matched to bind.
   */
  private ActivityGxtMallOrderResultBinding(LinearLayout rootView, ViewImmersiveTitleBarBinding immersiveTitle, ImageView ivResult, TextView tvResultTitle, TextView tvResultDesc, TextView btnBack, TextView btnSecondary) {
    this.rootView = rootView;
    this.immersiveTitle = immersiveTitle;
    this.ivResult = ivResult;
    this.tvResultTitle = tvResultTitle;
    this.tvResultDesc = tvResultDesc;
    this.btnBack = btnBack;
    this.btnSecondary = btnSecondary;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static ActivityGxtMallOrderResultBinding inflate(LayoutInflater inflater) {
    // A null parent leaves the root without container layout params until it is added to a parent.
    return inflate(inflater, null, false);
  }

  public static ActivityGxtMallOrderResultBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only; addView below attaches, requiring a non-null parent
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_gxt_mall_order_result, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ActivityGxtMallOrderResultBinding bind(View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    // For example, if btnSecondary is absent, the five lookups before it succeed and id is
    // R.id.btnSecondary at the break.
    missingId: {
      id = R.id.immersiveTitle;
      View immersiveTitleView = ViewBindings.findChildViewById(rootView, id);
      if (immersiveTitleView == null) {
        break missingId;
      }
      ViewImmersiveTitleBarBinding immersiveTitle = ViewImmersiveTitleBarBinding.bind(immersiveTitleView);

      id = R.id.ivResult;
      ImageView ivResult = ViewBindings.findChildViewById(rootView, id);
      if (ivResult == null) {
        break missingId;
      }

      id = R.id.tvResultTitle;
      TextView tvResultTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvResultTitle == null) {
        break missingId;
      }

      id = R.id.tvResultDesc;
      TextView tvResultDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvResultDesc == null) {
        break missingId;
      }

      id = R.id.btnBack;
      TextView btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.btnSecondary;
      TextView btnSecondary = ViewBindings.findChildViewById(rootView, id);
      if (btnSecondary == null) {
        break missingId;
      }

      // Reached only when all six views were found. The cast needs a LinearLayout root.
      return new ActivityGxtMallOrderResultBinding((LinearLayout) rootView, immersiveTitle, ivResult, tvResultTitle, tvResultDesc, btnBack, btnSecondary);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message joins the StringLookup._se_v1 string with the full resource name of the missing
    // view.
    throw new NullPointerException(StringLookup._se_v1("").intern().concat(missingId));
  }
}
