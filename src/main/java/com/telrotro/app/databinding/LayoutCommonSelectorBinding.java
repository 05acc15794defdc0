/*
 * Binds the layout_common_selector layout, a LinearLayout root holding a container, placeholder
 * and selected-value text views and an arrow image. bind looks up the four ids in order, each
 * lookup typed by the variable it is assigned to. It returns a binding only when all four are
 * present, and otherwise throws naming the first missing one.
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

/** View binding of layout layout_common_selector (generated form). */
public final class LayoutCommonSelectorBinding implements ViewBinding {
  private final LinearLayout rootView;
  /**
   * Found by id below the root, so this is a view distinct from rootView even though both are
   * LinearLayouts.
   */
  public final LinearLayout llSelectorContainer;
  public final TextView tvPlaceholder;
  public final TextView tvSelectedText;
  public final ImageView ivArrow;
  private LayoutCommonSelectorBinding(LinearLayout rootView, LinearLayout llSelectorContainer, TextView tvPlaceholder, TextView tvSelectedText, ImageView ivArrow) {
    this.rootView = rootView;
    this.llSelectorContainer = llSelectorContainer;
    this.tvPlaceholder = tvPlaceholder;
    this.tvSelectedText = tvSelectedText;
    this.ivArrow = ivArrow;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static LayoutCommonSelectorBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The layout params come from parent while attaching is left to addView. addView runs only when
   * attachToParent is true, so parent must then be non-null.
   */
  public static LayoutCommonSelectorBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_common_selector, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static LayoutCommonSelectorBinding bind(View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.llSelectorContainer;
      LinearLayout llSelectorContainer = ViewBindings.findChildViewById(rootView, id);
      if (llSelectorContainer == null) {
        break missingId;
      }

      id = R.id.tvPlaceholder;
      TextView tvPlaceholder = ViewBindings.findChildViewById(rootView, id);
      if (tvPlaceholder == null) {
        break missingId;
      }

      id = R.id.tvSelectedText;
      TextView tvSelectedText = ViewBindings.findChildViewById(rootView, id);
      if (tvSelectedText == null) {
        break missingId;
      }

      id = R.id.ivArrow;
      ImageView ivArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivArrow == null) {
        break missingId;
      }

      return new LayoutCommonSelectorBinding((LinearLayout) rootView, llSelectorContainer, tvPlaceholder, tvSelectedText, ivArrow);
    }
    // If only ivArrow is missing, the first three lookups pass and id is R.id.ivArrow when its
    // resource name is read here.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(StringLookup._se_v1("").intern().concat(missingId));
  }
}
