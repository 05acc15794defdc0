/*
 * Binds the item_yrwb_withdrawal_account layout, a LinearLayout root with a type text, a delete
 * text and four line texts. inflate creates the tree, optionally attaches it, and passes the root
 * to bind. bind resolves tvType, tvDelete and tvLine1 to tvLine4 in that order. The result is
 * either a binding with all six views set or a NullPointerException naming the first missing id.
 */
package com.telrotro.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import apkmanager.stringen.v1.StringLookup;
import com.telrotro.app.R;

public final class ItemYrwbWithdrawalAccountBinding implements ViewBinding {
  private final android.widget.LinearLayout rootView;

  public final android.widget.TextView tvType;

  public final android.widget.TextView tvDelete;

  public final android.widget.TextView tvLine1;

  public final android.widget.TextView tvLine2;

  public final android.widget.TextView tvLine3;

  public final android.widget.TextView tvLine4;

  /**
   * Reached only from bind, after each of the six lookups returned a view.
   */
  private ItemYrwbWithdrawalAccountBinding(android.widget.LinearLayout rootView, android.widget.TextView tvType, android.widget.TextView tvDelete, android.widget.TextView tvLine1, android.widget.TextView tvLine2, android.widget.TextView tvLine3, android.widget.TextView tvLine4) {
    this.rootView = rootView;
    this.tvType = tvType;
    this.tvDelete = tvDelete;
    this.tvLine1 = tvLine1;
    this.tvLine2 = tvLine2;
    this.tvLine3 = tvLine3;
    this.tvLine4 = tvLine4;
  }

  @Override
  public android.widget.LinearLayout getRoot() {
    return rootView;
  }

  public static ItemYrwbWithdrawalAccountBinding inflate(LayoutInflater inflater) {
    // Shorthand for inflating with no parent and no attach, leaving the root detached.
    return inflate(inflater, null, false);
  }

  public static ItemYrwbWithdrawalAccountBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_yrwb_withdrawal_account, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Each lookup searches below rootView rather than inside another bound view. rootView itself
   * must be a LinearLayout for the final cast to succeed.
   */
  public static ItemYrwbWithdrawalAccountBinding bind(View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.tvType;
      android.widget.TextView tvType = ViewBindings.findChildViewById(rootView, id);
      if (tvType == null) {
        break missingId;
      }

      id = R.id.tvDelete;
      android.widget.TextView tvDelete = ViewBindings.findChildViewById(rootView, id);
      if (tvDelete == null) {
        break missingId;
      }

      id = R.id.tvLine1;
      android.widget.TextView tvLine1 = ViewBindings.findChildViewById(rootView, id);
      if (tvLine1 == null) {
        break missingId;
      }

      id = R.id.tvLine2;
      android.widget.TextView tvLine2 = ViewBindings.findChildViewById(rootView, id);
      if (tvLine2 == null) {
        break missingId;
      }

      id = R.id.tvLine3;
      android.widget.TextView tvLine3 = ViewBindings.findChildViewById(rootView, id);
      if (tvLine3 == null) {
        break missingId;
      }

      id = R.id.tvLine4;
      android.widget.TextView tvLine4 = ViewBindings.findChildViewById(rootView, id);
      if (tvLine4 == null) {
        break missingId;
      }

      return new ItemYrwbWithdrawalAccountBinding((android.widget.LinearLayout) rootView, tvType, tvDelete, tvLine1, tvLine2, tvLine3, tvLine4);
    }
    // If tvType through tvLine3 are found but tvLine4 is not, id is R.id.tvLine4 and its full
    // resource name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    // The message is the text from StringLookup._se_v1 followed by that name.
    throw new NullPointerException(StringLookup._se_v1("").intern().concat(missingId));
  }
}
