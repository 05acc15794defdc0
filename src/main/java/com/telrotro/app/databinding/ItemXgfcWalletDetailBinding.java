/*
 * Wraps the item_xgfc_wallet_detail layout, a LinearLayout root with five text views, including a
 * status view where a time label would otherwise sit. inflate builds the tree, and bind resolves
 * tvTitle, tvStatus, tvAmountLabel, tvAmountValue and tvTime in that order. A binding therefore
 * exists only when all five are present. Nothing is kept beyond the final fields.
 */
package com.telrotro.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import apkmanager.stringen.v1.StringLookup;
import com.telrotro.app.R;

public final class ItemXgfcWalletDetailBinding implements ViewBinding {
  private final android.widget.LinearLayout rootView;

  public final android.widget.TextView tvTitle;

  public final android.widget.TextView tvStatus;

  public final android.widget.TextView tvAmountLabel;

  public final android.widget.TextView tvAmountValue;

  public final android.widget.TextView tvTime;

  /**
   * Only bind calls this, and by then every argument has passed its null check.
   */
  private ItemXgfcWalletDetailBinding(android.widget.LinearLayout rootView, android.widget.TextView tvTitle, android.widget.TextView tvStatus, android.widget.TextView tvAmountLabel, android.widget.TextView tvAmountValue, android.widget.TextView tvTime) {
    this.rootView = rootView;
    this.tvTitle = tvTitle;
    this.tvStatus = tvStatus;
    this.tvAmountLabel = tvAmountLabel;
    this.tvAmountValue = tvAmountValue;
    this.tvTime = tvTime;
  }

  @Override
  public android.widget.LinearLayout getRoot() {
    return rootView;
  }

  public static ItemXgfcWalletDetailBinding inflate(LayoutInflater inflater) {
    // With a null parent the inflater has no container to build layout params from, and nothing is
    // attached.
    return inflate(inflater, null, false);
  }

  public static ItemXgfcWalletDetailBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches by itself. When attachToParent is true the root is added with
    // parent.addView, so parent must not be null in that case.
    View root = inflater.inflate(R.layout.item_xgfc_wallet_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ItemXgfcWalletDetailBinding bind(View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.tvTitle;
      android.widget.TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tvStatus;
      android.widget.TextView tvStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvStatus == null) {
        break missingId;
      }

      id = R.id.tvAmountLabel;
      android.widget.TextView tvAmountLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvAmountLabel == null) {
        break missingId;
      }

      id = R.id.tvAmountValue;
      android.widget.TextView tvAmountValue = ViewBindings.findChildViewById(rootView, id);
      if (tvAmountValue == null) {
        break missingId;
      }

      id = R.id.tvTime;
      android.widget.TextView tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      return new ItemXgfcWalletDetailBinding((android.widget.LinearLayout) rootView, tvTitle, tvStatus, tvAmountLabel, tvAmountValue, tvTime);
    }
    // For example, if tvTitle and tvStatus are found but tvAmountLabel is not, id is
    // R.id.tvAmountLabel here and its full resource name is looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(StringLookup._se_v1("").intern().concat(missingId));
  }
}
