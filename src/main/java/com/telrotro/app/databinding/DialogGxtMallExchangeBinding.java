/*
 * Gives typed access to the twenty views of the dialog_gxt_mall_exchange layout, held in public
 * final fields next to the LinearLayout root. inflate builds the tree from the layout resource,
 * adds it to a parent if asked, and hands it to bind. bind looks up each required id in a fixed
 * order and leaves the labelled block at the first one that is missing, then throws with that
 * view's resource name. Only when all twenty are found does it call the private constructor, so a
 * built binding has no null view field.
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

/** View binding of layout dialog_gxt_mall_exchange (generated form). */
public final class DialogGxtMallExchangeBinding implements ViewBinding {
  /**
   * Same instance that bind received, and getRoot returns it; the LinearLayout cast in bind throws
   * ClassCastException if the layout's top element is another type.
   */
  private final LinearLayout rootView;
  public final ImageView btnClose;
  public final ImageView ivProduct;
  public final TextView tvProductName;
  public final TextView tvPriceNumber;
  public final TextView tvPriceCash;
  public final TextView tvProductQty;
  public final TextView btnMinus;
  public final TextView tvQuantity;
  public final TextView btnPlus;
  public final LinearLayout layoutNoAddress;
  public final TextView tvNoAddressLink;
  public final LinearLayout layoutAddress;
  public final TextView tvReceiverName;
  public final TextView tvReceiverPhone;
  public final TextView tvAddress;
  public final TextView tvChangeAddress;
  public final TextView tvPayAmount;
  public final LinearLayout layoutPayCash;
  public final TextView tvPayCashAmount;
  public final TextView btnSubmit;
  /**
   * Private so that instances come only from bind, which has already checked each of the twenty
   * views for null.
   */
  private DialogGxtMallExchangeBinding(LinearLayout rootView, ImageView btnClose, ImageView ivProduct, TextView tvProductName, TextView tvPriceNumber, TextView tvPriceCash, TextView tvProductQty, TextView btnMinus, TextView tvQuantity, TextView btnPlus, LinearLayout layoutNoAddress, TextView tvNoAddressLink, LinearLayout layoutAddress, TextView tvReceiverName, TextView tvReceiverPhone, TextView tvAddress, TextView tvChangeAddress, TextView tvPayAmount, LinearLayout layoutPayCash, TextView tvPayCashAmount, TextView btnSubmit) {
    this.rootView = rootView;
    this.btnClose = btnClose;
    this.ivProduct = ivProduct;
    this.tvProductName = tvProductName;
    this.tvPriceNumber = tvPriceNumber;
    this.tvPriceCash = tvPriceCash;
    this.tvProductQty = tvProductQty;
    this.btnMinus = btnMinus;
    this.tvQuantity = tvQuantity;
    this.btnPlus = btnPlus;
    this.layoutNoAddress = layoutNoAddress;
    this.tvNoAddressLink = tvNoAddressLink;
    this.layoutAddress = layoutAddress;
    this.tvReceiverName = tvReceiverName;
    this.tvReceiverPhone = tvReceiverPhone;
    this.tvAddress = tvAddress;
    this.tvChangeAddress = tvChangeAddress;
    this.tvPayAmount = tvPayAmount;
    this.layoutPayCash = layoutPayCash;
    this.tvPayCashAmount = tvPayCashAmount;
    this.btnSubmit = btnSubmit;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Builds a tree with no parent, so nothing is attached.
   */
  public static DialogGxtMallExchangeBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static DialogGxtMallExchangeBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params for the root. The false
    // flag makes inflate return the new root itself, and attaching is left to the check below.
    View root = inflater.inflate(R.layout.dialog_gxt_mall_exchange, parent, false);
    // Passing true for attachToParent with a null parent throws NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attach, so if an id is missing the exception comes after the tree has
    // already been added to the parent.
    return bind(root);
  }

  /**
   * Each lookup's result is cast to its declared type, so a view with the right id but a different
   * class throws ClassCastException instead of counting as missing.
   */
  public static DialogGxtMallExchangeBinding bind(View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      // The order of the lookups decides which id is reported. If btnClose and btnSubmit are both
      // absent, the exception names btnClose and btnSubmit is never looked up.
      id = R.id.btnClose;
      ImageView btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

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

      id = R.id.tvProductQty;
      TextView tvProductQty = ViewBindings.findChildViewById(rootView, id);
      if (tvProductQty == null) {
        break missingId;
      }

      id = R.id.btnMinus;
      TextView btnMinus = ViewBindings.findChildViewById(rootView, id);
      if (btnMinus == null) {
        break missingId;
      }

      id = R.id.tvQuantity;
      TextView tvQuantity = ViewBindings.findChildViewById(rootView, id);
      if (tvQuantity == null) {
        break missingId;
      }

      id = R.id.btnPlus;
      TextView btnPlus = ViewBindings.findChildViewById(rootView, id);
      if (btnPlus == null) {
        break missingId;
      }

      // layoutNoAddress and layoutAddress are both required. bind only finds them and leaves their
      // visibility as the layout sets it.
      id = R.id.layoutNoAddress;
      LinearLayout layoutNoAddress = ViewBindings.findChildViewById(rootView, id);
      if (layoutNoAddress == null) {
        break missingId;
      }

      id = R.id.tvNoAddressLink;
      TextView tvNoAddressLink = ViewBindings.findChildViewById(rootView, id);
      if (tvNoAddressLink == null) {
        break missingId;
      }

      id = R.id.layoutAddress;
      LinearLayout layoutAddress = ViewBindings.findChildViewById(rootView, id);
      if (layoutAddress == null) {
        break missingId;
      }

      id = R.id.tvReceiverName;
      TextView tvReceiverName = ViewBindings.findChildViewById(rootView, id);
      if (tvReceiverName == null) {
        break missingId;
      }

      id = R.id.tvReceiverPhone;
      TextView tvReceiverPhone = ViewBindings.findChildViewById(rootView, id);
      if (tvReceiverPhone == null) {
        break missingId;
      }

      id = R.id.tvAddress;
      TextView tvAddress = ViewBindings.findChildViewById(rootView, id);
      if (tvAddress == null) {
        break missingId;
      }

      id = R.id.tvChangeAddress;
      TextView tvChangeAddress = ViewBindings.findChildViewById(rootView, id);
      if (tvChangeAddress == null) {
        break missingId;
      }

      id = R.id.tvPayAmount;
      TextView tvPayAmount = ViewBindings.findChildViewById(rootView, id);
      if (tvPayAmount == null) {
        break missingId;
      }

      id = R.id.layoutPayCash;
      LinearLayout layoutPayCash = ViewBindings.findChildViewById(rootView, id);
      if (layoutPayCash == null) {
        break missingId;
      }

      id = R.id.tvPayCashAmount;
      TextView tvPayCashAmount = ViewBindings.findChildViewById(rootView, id);
      if (tvPayCashAmount == null) {
        break missingId;
      }

      id = R.id.btnSubmit;
      TextView btnSubmit = ViewBindings.findChildViewById(rootView, id);
      if (btnSubmit == null) {
        break missingId;
      }

      return new DialogGxtMallExchangeBinding((LinearLayout) rootView, btnClose, ivProduct, tvProductName, tvPriceNumber, tvPriceCash, tvProductQty, btnMinus, tvQuantity, btnPlus, layoutNoAddress, tvNoAddressLink, layoutAddress, tvReceiverName, tvReceiverPhone, tvAddress, tvChangeAddress, tvPayAmount, layoutPayCash, tvPayCashAmount, btnSubmit);
    }
    // id still holds the value assigned just before the break, which is the missing view's id.
    // getResourceName returns it in package:type/entry form and throws Resources.NotFoundException
    // if these resources do not know the id.
    String missingId = rootView.getResources().getResourceName(id);
    // The message ends with that resource name, so it shows which required view the layout lacks.
    throw new NullPointerException(StringLookup._se_v1("").intern().concat(missingId));
  }
}
