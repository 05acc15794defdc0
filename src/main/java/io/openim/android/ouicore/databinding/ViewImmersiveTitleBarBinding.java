/*
 * View-binding holder for the view_immersive_title_bar layout, whose root is a FrameLayout.
 * inflate builds the view tree and hands the root to bind, which resolves nine child views by id
 * in declaration order and stores them as public final fields. The first id that cannot be found
 * ends the search and is reported by resource name in a NullPointerException, so an instance is
 * never built with a missing view.
 */
package io.openim.android.ouicore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import apkmanager.stringen.v1.StringLookup;
import com.hjq.shape.view.ShapeTextView;
import io.openim.android.ouicore.R;

public final class ViewImmersiveTitleBarBinding implements ViewBinding {
  private final FrameLayout rootView;

  public final ImageView titleBarBg;

  public final LinearLayout titleLayout;

  public final ImageView ivTitleBarLeft;

  public final TextView tvTitleBarTitle;

  public final TextView tvHands;

  public final TextView tvTitleBarCancel;

  /**
   * The layout must declare a ShapeTextView at this id; the lookup is unchecked, so any other view
   * class fails with ClassCastException when bind assigns it.
   */
  public final ShapeTextView submit2;

  public final LinearLayout endTitleActions;

  public final ImageView ivTitleBarRight;

  private ViewImmersiveTitleBarBinding(FrameLayout rootView, ImageView titleBarBg, LinearLayout titleLayout, ImageView ivTitleBarLeft, TextView tvTitleBarTitle, TextView tvHands, TextView tvTitleBarCancel, ShapeTextView submit2, LinearLayout endTitleActions, ImageView ivTitleBarRight) {
    this.rootView = rootView;
    this.titleBarBg = titleBarBg;
    this.titleLayout = titleLayout;
    this.ivTitleBarLeft = ivTitleBarLeft;
    this.tvTitleBarTitle = tvTitleBarTitle;
    this.tvHands = tvHands;
    this.tvTitleBarCancel = tvTitleBarCancel;
    this.submit2 = submit2;
    this.endTitleActions = endTitleActions;
    this.ivTitleBarRight = ivTitleBarRight;
  }

  @Override
  public FrameLayout getRoot() {
    return rootView;
  }

  public static ViewImmersiveTitleBarBinding inflate(LayoutInflater inflater) {
    // Passes a null parent and no attaching, so the caller adds the returned root where it
    // belongs.
    return inflate(inflater, null, false);
  }

  public static ViewImmersiveTitleBarBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so inflate returns the new root, not the parent; adding it
    // afterwards keeps that reference for bind.
    View root = inflater.inflate(R.layout.view_immersive_title_bar, parent, false);
    if (attachToParent) {
      // Needs a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  public static ViewImmersiveTitleBarBinding bind(View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.titleBarBg;
      ImageView titleBarBg = ViewBindings.findChildViewById(rootView, id);
      if (titleBarBg == null) {
        break missingId;
      }

      id = R.id.titleLayout;
      LinearLayout titleLayout = ViewBindings.findChildViewById(rootView, id);
      if (titleLayout == null) {
        break missingId;
      }

      id = R.id.ivTitleBarLeft;
      ImageView ivTitleBarLeft = ViewBindings.findChildViewById(rootView, id);
      if (ivTitleBarLeft == null) {
        break missingId;
      }

      id = R.id.tvTitleBarTitle;
      TextView tvTitleBarTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleBarTitle == null) {
        break missingId;
      }

      id = R.id.tvHands;
      TextView tvHands = ViewBindings.findChildViewById(rootView, id);
      if (tvHands == null) {
        break missingId;
      }

      id = R.id.tvTitleBarCancel;
      TextView tvTitleBarCancel = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleBarCancel == null) {
        break missingId;
      }

      id = R.id.submit2;
      ShapeTextView submit2 = ViewBindings.findChildViewById(rootView, id);
      if (submit2 == null) {
        break missingId;
      }

      id = R.id.endTitleActions;
      LinearLayout endTitleActions = ViewBindings.findChildViewById(rootView, id);
      if (endTitleActions == null) {
        break missingId;
      }

      id = R.id.ivTitleBarRight;
      ImageView ivTitleBarRight = ViewBindings.findChildViewById(rootView, id);
      if (ivTitleBarRight == null) {
        break missingId;
      }

      // Reached only when all nine lookups succeeded; a root that is not a FrameLayout fails the
      // cast.
      return new ViewImmersiveTitleBarBinding((FrameLayout) rootView, titleBarBg, titleLayout, ivTitleBarLeft, tvTitleBarTitle, tvHands, tvTitleBarCancel, submit2, endTitleActions, ivTitleBarRight);
    }
    // id is the last one assigned before the break: with titleBarBg through tvHands present and
    // tvTitleBarCancel missing, the message names tvTitleBarCancel.
    String missingId = rootView.getResources().getResourceName(id);
    // The thrown message is the StringLookup text followed by the full resource name of the
    // missing view.
    throw new NullPointerException(StringLookup._se_v1("").intern().concat(missingId));
  }
}
