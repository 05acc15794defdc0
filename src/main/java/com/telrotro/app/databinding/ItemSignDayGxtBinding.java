/*
 * Holds a FrameLayout and two text views for one day item. inflate creates the tree and hands it
 * to bind, which finds flDayCircle, tvDayNumber and tvDayStatus in that order. The first absent
 * one ends binding with a NullPointerException carrying its resource name.
 */
package com.telrotro.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import apkmanager.stringen.v1.StringLookup;
import com.telrotro.app.R;

/** View binding of layout item_sign_day_gxt (generated form). */
public final class ItemSignDayGxtBinding implements ViewBinding {
  private final LinearLayout rootView;
  /**
   * Unlike the text fields, this is a FrameLayout, so callers can use container methods on it
   * without casting.
   */
  public final FrameLayout flDayCircle;
  public final TextView tvDayNumber;
  public final TextView tvDayStatus;
  private ItemSignDayGxtBinding(LinearLayout rootView, FrameLayout flDayCircle, TextView tvDayNumber, TextView tvDayStatus) {
    this.rootView = rootView;
    this.flDayCircle = flDayCircle;
    this.tvDayNumber = tvDayNumber;
    this.tvDayStatus = tvDayStatus;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static ItemSignDayGxtBinding inflate(LayoutInflater inflater) {
    // Delegates with a null parent and no attachment. The caller can add getRoot to a container
    // later.
    return inflate(inflater, null, false);
  }

  public static ItemSignDayGxtBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_sign_day_gxt, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ItemSignDayGxtBinding bind(View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.flDayCircle;
      // findChildViewById returns the view typed as FrameLayout, so a child with this id but
      // another class fails with ClassCastException at this assignment.
      FrameLayout flDayCircle = ViewBindings.findChildViewById(rootView, id);
      if (flDayCircle == null) {
        break missingId;
      }

      id = R.id.tvDayNumber;
      TextView tvDayNumber = ViewBindings.findChildViewById(rootView, id);
      if (tvDayNumber == null) {
        break missingId;
      }

      id = R.id.tvDayStatus;
      TextView tvDayStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvDayStatus == null) {
        break missingId;
      }

      return new ItemSignDayGxtBinding((LinearLayout) rootView, flDayCircle, tvDayNumber, tvDayStatus);
    }
    // For example, a missing tvDayStatus leaves id at R.id.tvDayStatus, and its name ends the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(StringLookup._se_v1("").intern().concat(missingId));
  }
}
