/*
 * Binds the view_main_tab_title_bar layout, whose root is a FrameLayout holding a background
 * image, left and right images, a title text and a right-side text. The inflate overloads create
 * the tree and pass its root to bind. bind resolves the five ids in order and returns a binding
 * only when every one is found. The first missing id stops the lookups and is reported by resource
 * name in a NullPointerException.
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

/** View binding of layout view_main_tab_title_bar (generated form). */
public final class ViewMainTabTitleBarBinding implements ViewBinding {
  /**
   * bind casts its argument to FrameLayout, so the layout's top element must be a FrameLayout.
   */
  private final FrameLayout rootView;
  public final ImageView titleBarBg;
  public final ImageView ivTitleBarLeft;
  public final TextView tvTitleBarTitle;
  public final TextView tvTitleBarRightText;
  public final ImageView ivTitleBarRight;
  /**
   * Private; reached only from bind with all five views non-null.
   */
  private ViewMainTabTitleBarBinding(FrameLayout rootView, ImageView titleBarBg, ImageView ivTitleBarLeft, TextView tvTitleBarTitle, TextView tvTitleBarRightText, ImageView ivTitleBarRight) {
    this.rootView = rootView;
    this.titleBarBg = titleBarBg;
    this.ivTitleBarLeft = ivTitleBarLeft;
    this.tvTitleBarTitle = tvTitleBarTitle;
    this.tvTitleBarRightText = tvTitleBarRightText;
    this.ivTitleBarRight = ivTitleBarRight;
  }

  @Override
  public FrameLayout getRoot() {
    return rootView;
  }

  public static ViewMainTabTitleBarBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater gets parent for layout params but does not attach. addView does that when
   * attachToParent is true, which requires a non-null parent.
   */
  public static ViewMainTabTitleBarBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_main_tab_title_bar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ViewMainTabTitleBarBinding bind(View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.titleBarBg;
      ImageView titleBarBg = ViewBindings.findChildViewById(rootView, id);
      if (titleBarBg == null) {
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

      id = R.id.tvTitleBarRightText;
      TextView tvTitleBarRightText = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleBarRightText == null) {
        break missingId;
      }

      id = R.id.ivTitleBarRight;
      ImageView ivTitleBarRight = ViewBindings.findChildViewById(rootView, id);
      if (ivTitleBarRight == null) {
        break missingId;
      }

      return new ViewMainTabTitleBarBinding((FrameLayout) rootView, titleBarBg, ivTitleBarLeft, tvTitleBarTitle, tvTitleBarRightText, ivTitleBarRight);
    }
    // For example, with titleBarBg and ivTitleBarLeft found but tvTitleBarTitle missing, id is
    // R.id.tvTitleBarTitle and the name has the form package:id/tvTitleBarTitle.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(StringLookup._se_v1("").intern().concat(missingId));
  }
}
