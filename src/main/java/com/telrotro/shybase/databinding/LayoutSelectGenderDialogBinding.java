/*
 * Holds seven views of layout_select_gender_dialog under its root LinearLayout: a close icon, two
 * ShapeLinearLayout rows with their check ImageViews, and the cancel and confirm TextViews.
 * inflate builds the tree and bind resolves each view by id in field order, returning a binding
 * only when all seven exist. The first missing view ends the lookups, and bind throws a
 * NullPointerException with that id's resource name.
 */
package com.telrotro.shybase.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import apkmanager.stringen.v1.StringLookup;
import com.hjq.shape.layout.ShapeLinearLayout;
import com.telrotro.shybase.R;

public final class LayoutSelectGenderDialogBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final ImageView ivClose;

  public final ShapeLinearLayout layoutMale;

  public final ImageView ivMaleCheck;

  public final ShapeLinearLayout layoutFemale;

  public final ImageView ivFemaleCheck;

  public final TextView tvCancel;

  public final TextView tvConfirm;

  private LayoutSelectGenderDialogBinding(LinearLayout rootView, ImageView ivClose, ShapeLinearLayout layoutMale, ImageView ivMaleCheck, ShapeLinearLayout layoutFemale, ImageView ivFemaleCheck, TextView tvCancel, TextView tvConfirm) {
    this.rootView = rootView;
    this.ivClose = ivClose;
    this.layoutMale = layoutMale;
    this.ivMaleCheck = ivMaleCheck;
    this.layoutFemale = layoutFemale;
    this.ivFemaleCheck = ivFemaleCheck;
    this.tvCancel = tvCancel;
    this.tvConfirm = tvConfirm;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and does not attach; the caller places the root.
   */
  public static LayoutSelectGenderDialogBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static LayoutSelectGenderDialogBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // The parent serves for layout params only; attachToParent true adds the root by hand and
    // fails on a null parent.
    View root = inflater.inflate(R.layout.layout_select_gender_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static LayoutSelectGenderDialogBinding bind(View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      // Order of checks: ivClose, layoutMale, ivMaleCheck, layoutFemale, ivFemaleCheck, tvCancel,
      // tvConfirm; lookups stop at the first null.
      id = R.id.ivClose;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      // A view with this id but of another type throws ClassCastException at this assignment.
      id = R.id.layoutMale;
      ShapeLinearLayout layoutMale = ViewBindings.findChildViewById(rootView, id);
      if (layoutMale == null) {
        break missingId;
      }

      id = R.id.ivMaleCheck;
      ImageView ivMaleCheck = ViewBindings.findChildViewById(rootView, id);
      if (ivMaleCheck == null) {
        break missingId;
      }

      id = R.id.layoutFemale;
      ShapeLinearLayout layoutFemale = ViewBindings.findChildViewById(rootView, id);
      if (layoutFemale == null) {
        break missingId;
      }

      id = R.id.ivFemaleCheck;
      ImageView ivFemaleCheck = ViewBindings.findChildViewById(rootView, id);
      if (ivFemaleCheck == null) {
        break missingId;
      }

      id = R.id.tvCancel;
      TextView tvCancel = ViewBindings.findChildViewById(rootView, id);
      if (tvCancel == null) {
        break missingId;
      }

      id = R.id.tvConfirm;
      TextView tvConfirm = ViewBindings.findChildViewById(rootView, id);
      if (tvConfirm == null) {
        break missingId;
      }

      // Reached only with all seven views found; the root must be a LinearLayout.
      return new LayoutSelectGenderDialogBinding((LinearLayout) rootView, ivClose, layoutMale, ivMaleCheck, layoutFemale, ivFemaleCheck, tvCancel, tvConfirm);
    }
    // Only the first missing view is named, in package:type/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(StringLookup._se_v1("").intern().concat(missingId));
  }
}
