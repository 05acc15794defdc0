/*
 * Holds typed references to the views of the item_gxt_mall_product layout: a product image, a
 * name, two price texts and an exchange button, all under a LinearLayout root. Callers get an
 * instance from one of the inflate overloads, which always end in bind, or call bind directly on a
 * view they already have. bind resolves each child by id in a fixed order. It either returns a
 * fully populated binding or throws, so no field of a returned instance is null.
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

/** View binding of layout item_gxt_mall_product (generated form). */
public final class ItemGxtMallProductBinding implements ViewBinding {
  private final LinearLayout rootView;
  public final ImageView ivProduct;
  public final TextView tvName;
  public final TextView tvPriceNumber;
  public final TextView tvPriceCash;
  public final TextView btnExchange;
  /**
   * Private, so that instances come only from bind, after every view has been checked for null.
   */
  private ItemGxtMallProductBinding(LinearLayout rootView, ImageView ivProduct, TextView tvName, TextView tvPriceNumber, TextView tvPriceCash, TextView btnExchange) {
    this.rootView = rootView;
    this.ivProduct = ivProduct;
    this.tvName = tvName;
    this.tvPriceNumber = tvPriceNumber;
    this.tvPriceCash = tvPriceCash;
    this.btnExchange = btnExchange;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static ItemGxtMallProductBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ItemGxtMallProductBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false even when attaching, because with true LayoutInflater returns the
    // parent rather than the new row, and bind needs the row itself. Passing parent still lets it
    // supply layout params.
    View root = inflater.inflate(R.layout.item_gxt_mall_product, parent, false);
    if (attachToParent) {
      // Precondition: parent must be non-null whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  public static ItemGxtMallProductBinding bind(View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.ivProduct;
      ImageView ivProduct = ViewBindings.findChildViewById(rootView, id);
      if (ivProduct == null) {
        break missingId;
      }

      id = R.id.tvName;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tvPriceNumber;
      TextView tvPriceNumber = ViewBindings.findChildViewById(rootView, id);
      if (tvPriceNumber == null) {
        break missingId;
      }

      id = R.id.tvPriceCash;
      TextView tvPriceCash = ViewBindings.findChildViewById(rootView, id);
      if (tvPriceCash == null) {
        break missingId;
      }

      id = R.id.btnExchange;
      TextView btnExchange = ViewBindings.findChildViewById(rootView, id);
      if (btnExchange == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a LinearLayout; any other root type makes it throw
      // ClassCastException.
      return new ItemGxtMallProductBinding((LinearLayout) rootView, ivProduct, tvName, tvPriceNumber, tvPriceCash, btnExchange);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Reached only through a break. The message ends with the resource name of the first missing
    // id in package:id/entry form, for example ivProduct when the image is absent, even if later
    // views are also missing.
    throw new NullPointerException(StringLookup._se_v1("").intern().concat(missingId));
  }
}
