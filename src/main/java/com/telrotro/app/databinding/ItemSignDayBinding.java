/*
 * Keeps an image and two text views for one day item, resolved once by bind. inflate builds the
 * tree and calls bind, which looks up ivDayStatus, tvDayNumber and tvDayReward in turn. bind
 * throws a NullPointerException naming the first id that is missing.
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

/** View binding of layout item_sign_day (generated form). */
public final class ItemSignDayBinding implements ViewBinding {
  private final LinearLayout rootView;
  /**
   * Set only by the private constructor, which bind calls after every lookup has succeeded.
   */
  public final ImageView ivDayStatus;
  public final TextView tvDayNumber;
  public final TextView tvDayReward;
  private ItemSignDayBinding(LinearLayout rootView, ImageView ivDayStatus, TextView tvDayNumber, TextView tvDayReward) {
    this.rootView = rootView;
    this.ivDayStatus = ivDayStatus;
    this.tvDayNumber = tvDayNumber;
    this.tvDayReward = tvDayReward;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static ItemSignDayBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ItemSignDayBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // The parent is consulted for layout params but gets the root only through the addView below.
    // A null parent with attachToParent true makes that call throw.
    View root = inflater.inflate(R.layout.item_sign_day, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ItemSignDayBinding bind(View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.ivDayStatus;
      ImageView ivDayStatus = ViewBindings.findChildViewById(rootView, id);
      if (ivDayStatus == null) {
        break missingId;
      }

      id = R.id.tvDayNumber;
      TextView tvDayNumber = ViewBindings.findChildViewById(rootView, id);
      if (tvDayNumber == null) {
        break missingId;
      }

      id = R.id.tvDayReward;
      TextView tvDayReward = ViewBindings.findChildViewById(rootView, id);
      if (tvDayReward == null) {
        break missingId;
      }

      // All three lookups succeeded. The cast still requires the layout root to be a LinearLayout.
      return new ItemSignDayBinding((LinearLayout) rootView, ivDayStatus, tvDayNumber, tvDayReward);
    }
    // For example, if only tvDayReward is absent, id holds R.id.tvDayReward here.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(StringLookup._se_v1("").intern().concat(missingId));
  }
}
