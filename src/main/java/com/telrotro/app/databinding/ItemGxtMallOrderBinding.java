/*
 * Binds item_gxt_mall_order, exposing an ImageView and eight TextViews under a LinearLayout root.
 * inflate creates the tree and delegates to bind. bind resolves the nine ids in declaration order
 * and stops at the first one that is missing. On success, the private constructor stores every
 * view in a final public field. On failure, a NullPointerException names the missing id. No field
 * of a returned binding is ever null.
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

/** View binding of layout item_gxt_mall_order (generated form). */
public final class ItemGxtMallOrderBinding implements ViewBinding {
  /**
   * Private and reached only through getRoot, which returns it already typed as LinearLayout.
   */
  private final LinearLayout rootView;
  public final ImageView ivProduct;
  public final TextView tvProductName;
  public final TextView tvStatus;
  public final TextView tvConsumeScore;
  public final TextView tvBuyCount;
  public final TextView tvAddress;
  public final TextView tvCreatedAt;
  public final TextView tvPendingShipment;
  /**
   * Declared as a TextView, so code that sets up this control works through TextView and View
   * methods, such as click listeners.
   */
  public final TextView btnViewLogistics;
  /**
   * Private, so bind is the only caller and every argument it passes has already passed a null
   * check.
   */
  private ItemGxtMallOrderBinding(LinearLayout rootView, ImageView ivProduct, TextView tvProductName, TextView tvStatus, TextView tvConsumeScore, TextView tvBuyCount, TextView tvAddress, TextView tvCreatedAt, TextView tvPendingShipment, TextView btnViewLogistics) {
    this.rootView = rootView;
    this.ivProduct = ivProduct;
    this.tvProductName = tvProductName;
    this.tvStatus = tvStatus;
    this.tvConsumeScore = tvConsumeScore;
    this.tvBuyCount = tvBuyCount;
    this.tvAddress = tvAddress;
    this.tvCreatedAt = tvCreatedAt;
    this.tvPendingShipment = tvPendingShipment;
    this.btnViewLogistics = btnViewLogistics;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static ItemGxtMallOrderBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ItemGxtMallOrderBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // The inflater returns this root rather than the parent because attach is false; when
    // attachToParent is true, parent must be non-null for addView.
    View root = inflater.inflate(R.layout.item_gxt_mall_order, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Each call does nine fresh lookups and returns a new object, so repeated binding of one tree
   * gives distinct bindings over the same views.
   */
  public static ItemGxtMallOrderBinding bind(View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      // The product image is checked first, so a tree missing it fails before any text view is
      // searched.
      id = R.id.ivProduct;
      ImageView ivProduct = ViewBindings.findChildViewById(rootView, id);
      if (ivProduct == null) {
        break missingId;
      }

      id = R.id.tvProductName;
      TextView tvProductName = ViewBindings.findChildViewById(rootView, id);
      if (tvProductName == null) {
        break missingId;
      }

      id = R.id.tvStatus;
      TextView tvStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvStatus == null) {
        break missingId;
      }

      id = R.id.tvConsumeScore;
      TextView tvConsumeScore = ViewBindings.findChildViewById(rootView, id);
      if (tvConsumeScore == null) {
        break missingId;
      }

      id = R.id.tvBuyCount;
      TextView tvBuyCount = ViewBindings.findChildViewById(rootView, id);
      if (tvBuyCount == null) {
        break missingId;
      }

      id = R.id.tvAddress;
      TextView tvAddress = ViewBindings.findChildViewById(rootView, id);
      if (tvAddress == null) {
        break missingId;
      }

      id = R.id.tvCreatedAt;
      TextView tvCreatedAt = ViewBindings.findChildViewById(rootView, id);
      if (tvCreatedAt == null) {
        break missingId;
      }

      id = R.id.tvPendingShipment;
      TextView tvPendingShipment = ViewBindings.findChildViewById(rootView, id);
      if (tvPendingShipment == null) {
        break missingId;
      }

      // Last of the nine lookups; it is reached only when all eight earlier views were found.
      id = R.id.btnViewLogistics;
      TextView btnViewLogistics = ViewBindings.findChildViewById(rootView, id);
      if (btnViewLogistics == null) {
        break missingId;
      }

      // Eight of the nine view arguments share the TextView type, so the order here must follow
      // the constructor exactly; a swap would still compile and would bind the wrong views.
      return new ItemGxtMallOrderBinding((LinearLayout) rootView, ivProduct, tvProductName, tvStatus, tvConsumeScore, tvBuyCount, tvAddress, tvCreatedAt, tvPendingShipment, btnViewLogistics);
    }
    // Example: a tree missing tvAddress breaks at the sixth check, so id holds R.id.tvAddress and
    // the last three views are never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(StringLookup._se_v1("").intern().concat(missingId));
  }
}
