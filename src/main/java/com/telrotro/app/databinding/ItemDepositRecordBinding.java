/*
 * Binds the item_deposit_record layout, giving three TextViews under a LinearLayout root. inflate
 * produces the tree, and bind checks the three ids in order. A caller gets either a binding whose
 * fields are all non-null or a NullPointerException that names the first missing id.
 */
package com.telrotro.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import apkmanager.stringen.v1.StringLookup;
import com.telrotro.app.R;

public final class ItemDepositRecordBinding implements ViewBinding {
  private final android.widget.LinearLayout rootView;

  public final android.widget.TextView tvMoney;

  public final android.widget.TextView tvState;

  public final android.widget.TextView tvTime;

  private ItemDepositRecordBinding(android.widget.LinearLayout rootView, android.widget.TextView tvMoney, android.widget.TextView tvState, android.widget.TextView tvTime) {
    this.rootView = rootView;
    this.tvMoney = tvMoney;
    this.tvState = tvState;
    this.tvTime = tvTime;
  }

  @Override
  public android.widget.LinearLayout getRoot() {
    return rootView;
  }

  public static ItemDepositRecordBinding inflate(LayoutInflater inflater) {
    // Delegates with a null parent and no attachment, so the returned root is detached and the
    // caller adds it where needed.
    return inflate(inflater, null, false);
  }

  public static ItemDepositRecordBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false always returns the new root itself, which is what bind expects
    // to receive.
    View root = inflater.inflate(R.layout.item_deposit_record, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Each call searches the tree again and returns a new object, so binding one tree twice gives
   * two bindings over the same views.
   */
  public static ItemDepositRecordBinding bind(View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.tvMoney;
      android.widget.TextView tvMoney = ViewBindings.findChildViewById(rootView, id);
      if (tvMoney == null) {
        break missingId;
      }

      id = R.id.tvState;
      android.widget.TextView tvState = ViewBindings.findChildViewById(rootView, id);
      if (tvState == null) {
        break missingId;
      }

      id = R.id.tvTime;
      android.widget.TextView tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      // With three ids there are four outcomes: success here, or a break at the first, second or
      // third check, each of which leaves its own id in id.
      return new ItemDepositRecordBinding((android.widget.LinearLayout) rootView, tvMoney, tvState, tvTime);
    }
    // Resolving the id to its resource name gives a readable message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(StringLookup._se_v1("").intern().concat(missingId));
  }
}
