/*
 * Binds the item_font_size_option layout: a TextView and an ImageView inside a LinearLayout root.
 * bind searches for both ids, tvLevel first, and throws if either one is absent. The inflate
 * overloads only create the tree before calling bind.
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

public final class ItemFontSizeOptionBinding implements ViewBinding {
  private final LinearLayout rootView;
  public final TextView tvLevel;
  public final ImageView ivSelect;
  private ItemFontSizeOptionBinding(LinearLayout rootView, TextView tvLevel, ImageView ivSelect) {
    this.rootView = rootView;
    this.tvLevel = tvLevel;
    this.ivSelect = ivSelect;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static ItemFontSizeOptionBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ItemFontSizeOptionBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // The false flag makes the inflater return this layout's root, and the manual addView handles
    // attachment only when attachToParent is set.
    View root = inflater.inflate(R.layout.item_font_size_option, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Example: a tree that has ivSelect but not tvLevel fails at the first check, so the message
   * names tvLevel even though the second view exists.
   */
  public static ItemFontSizeOptionBinding bind(View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.tvLevel;
      TextView tvLevel = ViewBindings.findChildViewById(rootView, id);
      if (tvLevel == null) {
        break missingId;
      }

      id = R.id.ivSelect;
      ImageView ivSelect = ViewBindings.findChildViewById(rootView, id);
      if (ivSelect == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or the cast throws ClassCastException instead of the
      // missing-id error.
      return new ItemFontSizeOptionBinding((LinearLayout) rootView, tvLevel, ivSelect);
    }
    // Only the first absent id is reported, because the block is left as soon as one lookup fails.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(StringLookup._se_v1("").intern().concat(missingId));
  }
}
