/*
 * Holds the views of one withdrawal-type row: the root layout, also exposed as llType, the ivPay
 * image, a name text and the ivSelect image. inflate builds the tree and bind fills the holder,
 * reading llType straight from the root and looking up the other three by id. The first of those
 * three that is missing makes bind throw a NullPointerException with its resource name.
 */
package com.telrotro.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import apkmanager.stringen.v1.StringLookup;
import com.telrotro.app.R;

public final class ItemWithdrawalTypeBinding implements ViewBinding {
  private final android.widget.LinearLayout rootView;

  /**
   * The same object as rootView. bind does not search for it.
   */
  public final android.widget.LinearLayout llType;

  public final android.widget.ImageView ivPay;

  public final android.widget.TextView tvName;

  public final android.widget.ImageView ivSelect;

  private ItemWithdrawalTypeBinding(android.widget.LinearLayout rootView, android.widget.LinearLayout llType, android.widget.ImageView ivPay, android.widget.TextView tvName, android.widget.ImageView ivSelect) {
    this.rootView = rootView;
    this.llType = llType;
    this.ivPay = ivPay;
    this.tvName = tvName;
    this.ivSelect = ivSelect;
  }

  @Override
  public android.widget.LinearLayout getRoot() {
    return rootView;
  }

  public static ItemWithdrawalTypeBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ItemWithdrawalTypeBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_withdrawal_type, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ItemWithdrawalTypeBinding bind(View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.llType;
      // Taken from the root by cast, so it cannot be missing. A root that is not a LinearLayout
      // throws ClassCastException here.
      android.widget.LinearLayout llType = (android.widget.LinearLayout) rootView;
      id = R.id.ivPay;
      android.widget.ImageView ivPay = ViewBindings.findChildViewById(rootView, id);
      if (ivPay == null) {
        break missingId;
      }

      id = R.id.tvName;
      android.widget.TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.ivSelect;
      android.widget.ImageView ivSelect = ViewBindings.findChildViewById(rootView, id);
      if (ivSelect == null) {
        break missingId;
      }

      return new ItemWithdrawalTypeBinding((android.widget.LinearLayout) rootView, llType, ivPay, tvName, ivSelect);
    }
    // For example, if ivSelect is absent, id holds R.id.ivSelect and the message ends with its
    // name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(StringLookup._se_v1("").intern().concat(missingId));
  }
}
