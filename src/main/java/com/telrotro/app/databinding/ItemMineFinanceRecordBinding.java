/*
 * Holds direct references to the four text views of one finance-record list item. Both inflate
 * overloads build the view tree and pass it to bind, which looks each child up by id in a fixed
 * order and returns an immutable holder. bind also works on its own for a tree inflated elsewhere.
 * A missing child ends binding with a NullPointerException.
 */
package com.telrotro.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import apkmanager.stringen.v1.StringLookup;
import com.telrotro.app.R;

public final class ItemMineFinanceRecordBinding implements ViewBinding {
  /**
   * bind casts whatever root it receives to LinearLayout, so a layout with a different root type
   * fails there with ClassCastException.
   */
  private final android.widget.LinearLayout rootView;

  public final android.widget.TextView tvType;

  public final android.widget.TextView tvMoney;

  public final android.widget.TextView tvNo;

  public final android.widget.TextView tvTime;

  private ItemMineFinanceRecordBinding(android.widget.LinearLayout rootView, android.widget.TextView tvType, android.widget.TextView tvMoney, android.widget.TextView tvNo, android.widget.TextView tvTime) {
    this.rootView = rootView;
    this.tvType = tvType;
    this.tvMoney = tvMoney;
    this.tvNo = tvNo;
    this.tvTime = tvTime;
  }

  @Override
  public android.widget.LinearLayout getRoot() {
    return rootView;
  }

  public static ItemMineFinanceRecordBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ItemMineFinanceRecordBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attach set to false lets the inflater derive the root's layout
    // params from that parent, while insertion happens only in the check below. A null parent with
    // attachToParent true makes addView throw.
    View root = inflater.inflate(R.layout.item_mine_finance_record, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ItemMineFinanceRecordBinding bind(View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.tvType;
      android.widget.TextView tvType = ViewBindings.findChildViewById(rootView, id);
      if (tvType == null) {
        break missingId;
      }

      id = R.id.tvMoney;
      android.widget.TextView tvMoney = ViewBindings.findChildViewById(rootView, id);
      if (tvMoney == null) {
        break missingId;
      }

      id = R.id.tvNo;
      android.widget.TextView tvNo = ViewBindings.findChildViewById(rootView, id);
      if (tvNo == null) {
        break missingId;
      }

      id = R.id.tvTime;
      android.widget.TextView tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      return new ItemMineFinanceRecordBinding((android.widget.LinearLayout) rootView, tvType, tvMoney, tvNo, tvTime);
    }
    // Turns the numeric id into its resource name, so the exception message, a looked-up prefix
    // followed by that name, identifies the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(StringLookup._se_v1("").intern().concat(missingId));
  }
}
