/*
 * Holds the seven views of a shipping-address item: a content layout, name, phone and address
 * texts, a default layout, a check image and a delete image. inflate builds the layout, and bind
 * resolves the children in that order, stopping at the first absent id and throwing a
 * NullPointerException with its resource name. On success the private constructor stores each
 * reference once.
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

public final class ItemShippingAddressBinding implements ViewBinding {
  private final LinearLayout rootView;
  /**
   * cardContent and layoutDefault are LinearLayouts looked up by id, unlike rootView, which comes
   * from the cast in bind.
   */
  public final LinearLayout cardContent;
  public final TextView tvName;
  public final TextView tvPhone;
  public final TextView tvAddress;
  public final LinearLayout layoutDefault;
  public final ImageView ivDefaultCheck;
  public final ImageView ivDelete;
  private ItemShippingAddressBinding(LinearLayout rootView, LinearLayout cardContent, TextView tvName, TextView tvPhone, TextView tvAddress, LinearLayout layoutDefault, ImageView ivDefaultCheck, ImageView ivDelete) {
    this.rootView = rootView;
    this.cardContent = cardContent;
    this.tvName = tvName;
    this.tvPhone = tvPhone;
    this.tvAddress = tvAddress;
    this.layoutDefault = layoutDefault;
    this.ivDefaultCheck = ivDefaultCheck;
    this.ivDelete = ivDelete;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static ItemShippingAddressBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent supplies layout params for the root but receives it only through the addView below.
   * Passing true with a null parent makes that call throw.
   */
  public static ItemShippingAddressBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_shipping_address, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ItemShippingAddressBinding bind(View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.cardContent;
      LinearLayout cardContent = ViewBindings.findChildViewById(rootView, id);
      if (cardContent == null) {
        break missingId;
      }

      id = R.id.tvName;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tvPhone;
      TextView tvPhone = ViewBindings.findChildViewById(rootView, id);
      if (tvPhone == null) {
        break missingId;
      }

      id = R.id.tvAddress;
      TextView tvAddress = ViewBindings.findChildViewById(rootView, id);
      if (tvAddress == null) {
        break missingId;
      }

      id = R.id.layoutDefault;
      // layoutDefault, ivDefaultCheck and ivDelete are the last three lookups. A layout that lacks
      // only one of them still runs every earlier search before it fails.
      LinearLayout layoutDefault = ViewBindings.findChildViewById(rootView, id);
      if (layoutDefault == null) {
        break missingId;
      }

      id = R.id.ivDefaultCheck;
      ImageView ivDefaultCheck = ViewBindings.findChildViewById(rootView, id);
      if (ivDefaultCheck == null) {
        break missingId;
      }

      id = R.id.ivDelete;
      ImageView ivDelete = ViewBindings.findChildViewById(rootView, id);
      if (ivDelete == null) {
        break missingId;
      }

      return new ItemShippingAddressBinding((LinearLayout) rootView, cardContent, tvName, tvPhone, tvAddress, layoutDefault, ivDefaultCheck, ivDelete);
    }
    // The message is a looked-up prefix followed by the full resource name of the id that failed.
    // For example, a missing ivDelete gives the name of R.id.ivDelete.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(StringLookup._se_v1("").intern().concat(missingId));
  }
}
