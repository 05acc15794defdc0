/*
 * Holds the views of item_lucky_wheel_prize under a FrameLayout root: a plain View named
 * vPrizeSelected, a prize icon and a prize name. The inflate overloads funnel into bind, which
 * finds the three children by id in order. bind returns a binding only if all of them exist;
 * otherwise it throws, naming the first missing id.
 */
package com.telrotro.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import apkmanager.stringen.v1.StringLookup;
import com.telrotro.app.R;

/** View binding of layout item_lucky_wheel_prize (generated form). */
public final class ItemLuckyWheelPrizeBinding implements ViewBinding {
  private final FrameLayout rootView;
  /**
   * Typed as a plain View, so a view of any class with this id satisfies bind.
   */
  public final View vPrizeSelected;
  public final ImageView ivPrizeIcon;
  public final TextView tvPrizeName;
  private ItemLuckyWheelPrizeBinding(FrameLayout rootView, View vPrizeSelected, ImageView ivPrizeIcon, TextView tvPrizeName) {
    this.rootView = rootView;
    this.vPrizeSelected = vPrizeSelected;
    this.ivPrizeIcon = ivPrizeIcon;
    this.tvPrizeName = tvPrizeName;
  }

  @Override
  public FrameLayout getRoot() {
    return rootView;
  }

  public static ItemLuckyWheelPrizeBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ItemLuckyWheelPrizeBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // false keeps the inflated FrameLayout as the return value; the attaching happens below, and
    // only with a non-null parent.
    View root = inflater.inflate(R.layout.item_lucky_wheel_prize, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ItemLuckyWheelPrizeBinding bind(View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.vPrizeSelected;
      View vPrizeSelected = ViewBindings.findChildViewById(rootView, id);
      if (vPrizeSelected == null) {
        break missingId;
      }

      id = R.id.ivPrizeIcon;
      ImageView ivPrizeIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivPrizeIcon == null) {
        break missingId;
      }

      id = R.id.tvPrizeName;
      TextView tvPrizeName = ViewBindings.findChildViewById(rootView, id);
      if (tvPrizeName == null) {
        break missingId;
      }

      // Unlike the LinearLayout rows, this binding requires the layout root to be a FrameLayout;
      // anything else fails this cast.
      return new ItemLuckyWheelPrizeBinding((FrameLayout) rootView, vPrizeSelected, ivPrizeIcon, tvPrizeName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(StringLookup._se_v1("").intern().concat(missingId));
  }
}
