/*
 * Binds the layout_yrwb_withdrawal_add_slot layout, a LinearLayout root with an icon image and a
 * label text. The inflate overloads build the tree and pass its root to bind. bind looks up
 * ivIcon, then tvLabel, and returns a binding only if both exist.
 */
package com.telrotro.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import apkmanager.stringen.v1.StringLookup;
import com.telrotro.app.R;

public final class LayoutYrwbWithdrawalAddSlotBinding implements ViewBinding {
  private final android.widget.LinearLayout rootView;

  public final android.widget.ImageView ivIcon;

  public final android.widget.TextView tvLabel;

  /**
   * Private; bind supplies both views non-null.
   */
  private LayoutYrwbWithdrawalAddSlotBinding(android.widget.LinearLayout rootView, android.widget.ImageView ivIcon, android.widget.TextView tvLabel) {
    this.rootView = rootView;
    this.ivIcon = ivIcon;
    this.tvLabel = tvLabel;
  }

  @Override
  public android.widget.LinearLayout getRoot() {
    return rootView;
  }

  public static LayoutYrwbWithdrawalAddSlotBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent provides layout params. Attaching happens only through addView when attachToParent is
   * true, which needs parent non-null.
   */
  public static LayoutYrwbWithdrawalAddSlotBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_yrwb_withdrawal_add_slot, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static LayoutYrwbWithdrawalAddSlotBinding bind(View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.ivIcon;
      android.widget.ImageView ivIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivIcon == null) {
        break missingId;
      }

      id = R.id.tvLabel;
      android.widget.TextView tvLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvLabel == null) {
        break missingId;
      }

      return new LayoutYrwbWithdrawalAddSlotBinding((android.widget.LinearLayout) rootView, ivIcon, tvLabel);
    }
    // If ivIcon is missing, tvLabel is never looked up and id is R.id.ivIcon here; if only tvLabel
    // is missing, id is R.id.tvLabel.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(StringLookup._se_v1("").intern().concat(missingId));
  }
}
