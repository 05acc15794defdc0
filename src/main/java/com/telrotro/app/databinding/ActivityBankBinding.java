/*
 * Wraps layout activity_bank and exposes its title bar, a PageRefreshLayout, the rvBank
 * RecyclerView and an add TextView. inflate builds the tree and calls bind, which looks up the
 * four ids in field order. The binding exists only if all four are found; otherwise bind throws
 * with the first missing id's name. Types are written with full package names, including the
 * refresh layout from com.drake.brv.
 */
package com.telrotro.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import apkmanager.stringen.v1.StringLookup;
import com.telrotro.app.R;

public final class ActivityBankBinding implements ViewBinding {
  /**
   * Root returned by getRoot; bind casts to LinearLayout, so the layout's root must have that
   * type.
   */
  private final android.widget.LinearLayout rootView;

  public final io.openim.android.ouicore.databinding.ViewImmersiveTitleBarBinding immersiveTitle;

  public final com.drake.brv.PageRefreshLayout page;

  public final androidx.recyclerview.widget.RecyclerView rvBank;

  public final android.widget.TextView tvAdd;

  /**
   * Private; bind is the only caller and supplies non-null views.
   */
  private ActivityBankBinding(android.widget.LinearLayout rootView, io.openim.android.ouicore.databinding.ViewImmersiveTitleBarBinding immersiveTitle, com.drake.brv.PageRefreshLayout page, androidx.recyclerview.widget.RecyclerView rvBank, android.widget.TextView tvAdd) {
    this.rootView = rootView;
    this.immersiveTitle = immersiveTitle;
    this.page = page;
    this.rvBank = rvBank;
    this.tvAdd = tvAdd;
  }

  @Override
  public android.widget.LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent or attachment.
   */
  public static ActivityBankBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent must be non-null whenever attachToParent is true.
   */
  public static ActivityBankBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // Attach stays false so the returned view is the layout root for bind; the parent only lends
    // layout params until addView.
    View root = inflater.inflate(R.layout.activity_bank, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * page and rvBank are each searched for from rootView, so either can be found at any depth below
   * it.
   */
  public static ActivityBankBinding bind(View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.immersiveTitle;
      View immersiveTitleView = ViewBindings.findChildViewById(rootView, id);
      if (immersiveTitleView == null) {
        break missingId;
      }
      // The included title bar becomes a nested binding over the found view.
      io.openim.android.ouicore.databinding.ViewImmersiveTitleBarBinding immersiveTitle = io.openim.android.ouicore.databinding.ViewImmersiveTitleBarBinding.bind(immersiveTitleView);

      id = R.id.page;
      com.drake.brv.PageRefreshLayout page = ViewBindings.findChildViewById(rootView, id);
      if (page == null) {
        break missingId;
      }

      id = R.id.rvBank;
      androidx.recyclerview.widget.RecyclerView rvBank = ViewBindings.findChildViewById(rootView, id);
      if (rvBank == null) {
        break missingId;
      }

      // If tvAdd is the only absent view, the three earlier lookups succeed, and the exception
      // names tvAdd.
      id = R.id.tvAdd;
      android.widget.TextView tvAdd = ViewBindings.findChildViewById(rootView, id);
      if (tvAdd == null) {
        break missingId;
      }

      // Runs only after all four lookups succeeded.
      return new ActivityBankBinding((android.widget.LinearLayout) rootView, immersiveTitle, page, rvBank, tvAdd);
    }
    // Converts the id left by the break into its package:id/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(StringLookup._se_v1("").intern().concat(missingId));
  }
}
