/*
 * Binds a layout whose root is itself a single TextView, so the holder needs no child lookups and
 * has no missing-view error path.
 */
package com.telrotro.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import apkmanager.stringen.v1.StringLookup;
import com.telrotro.app.R;

public final class ItemProfitTypeBinding implements ViewBinding {
  private final android.widget.TextView rootView;

  /**
   * The same object as rootView, exposed under its own name.
   */
  public final android.widget.TextView tvItem;

  private ItemProfitTypeBinding(android.widget.TextView rootView, android.widget.TextView tvItem) {
    this.rootView = rootView;
    this.tvItem = tvItem;
  }

  @Override
  public android.widget.TextView getRoot() {
    return rootView;
  }

  public static ItemProfitTypeBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ItemProfitTypeBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_profit_type, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ItemProfitTypeBinding bind(View rootView) {
    // Both fields get the same view. The cast throws ClassCastException if the inflated root is
    // not a TextView.
    android.widget.TextView tvItem = (android.widget.TextView) rootView;
    return new ItemProfitTypeBinding((android.widget.TextView) rootView, tvItem);
  }
}
