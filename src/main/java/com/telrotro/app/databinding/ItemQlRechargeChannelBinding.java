/*
 * Holds the views of one recharge-channel item: the root layout, which doubles as the item field,
 * plus name and description text views. inflate builds the tree and bind returns the holder. bind
 * throws a NullPointerException with the resource name when tvName or tvDesc cannot be found.
 */
package com.telrotro.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import apkmanager.stringen.v1.StringLookup;
import com.telrotro.app.R;

public final class ItemQlRechargeChannelBinding implements ViewBinding {
  private final android.widget.LinearLayout rootView;

  /**
   * Always the same object as rootView. bind takes it from the root instead of searching for it.
   */
  public final android.widget.LinearLayout item;

  public final android.widget.TextView tvName;

  public final android.widget.TextView tvDesc;

  private ItemQlRechargeChannelBinding(android.widget.LinearLayout rootView, android.widget.LinearLayout item, android.widget.TextView tvName, android.widget.TextView tvDesc) {
    this.rootView = rootView;
    this.item = item;
    this.tvName = tvName;
    this.tvDesc = tvDesc;
  }

  @Override
  public android.widget.LinearLayout getRoot() {
    return rootView;
  }

  public static ItemQlRechargeChannelBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ItemQlRechargeChannelBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only. Attachment happens below, and it throws if
    // attachToParent is true while parent is null.
    View root = inflater.inflate(R.layout.item_ql_recharge_channel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ItemQlRechargeChannelBinding bind(View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.item;
      // The root is used directly, so this step cannot fail. The searches that can fail start with
      // tvName.
      android.widget.LinearLayout item = (android.widget.LinearLayout) rootView;
      id = R.id.tvName;
      android.widget.TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tvDesc;
      android.widget.TextView tvDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvDesc == null) {
        break missingId;
      }

      return new ItemQlRechargeChannelBinding((android.widget.LinearLayout) rootView, item, tvName, tvDesc);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(StringLookup._se_v1("").intern().concat(missingId));
  }
}
