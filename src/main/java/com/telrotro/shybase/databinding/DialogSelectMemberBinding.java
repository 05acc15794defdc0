/*
 * Holds the five views of the dialog_select_member layout under its root LinearLayout, including
 * the custom IndexView and the RecyclerView. inflate builds the layout and calls bind, which looks
 * the views up by id in field order and builds the binding only when all are found. Any missing
 * view ends bind with a NullPointerException naming that id.
 */
package com.telrotro.shybase.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import apkmanager.stringen.v1.StringLookup;
import com.telrotro.shybase.view.IndexView;
import com.telrotro.shybase.R;

public final class DialogSelectMemberBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final ImageView ivBack;

  public final EditText etSearch;

  public final LinearLayout clAll;

  public final RecyclerView rvGroup;

  public final IndexView indexView;

  private DialogSelectMemberBinding(LinearLayout rootView, ImageView ivBack, EditText etSearch, LinearLayout clAll, RecyclerView rvGroup, IndexView indexView) {
    this.rootView = rootView;
    this.ivBack = ivBack;
    this.etSearch = etSearch;
    this.clAll = clAll;
    this.rvGroup = rvGroup;
    this.indexView = indexView;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static DialogSelectMemberBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static DialogSelectMemberBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflated unattached, so the parent only supplies layout params; with attachToParent true, a
    // null parent fails at addView.
    View root = inflater.inflate(R.layout.dialog_select_member, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static DialogSelectMemberBinding bind(View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      // Checks run in the order ivBack, etSearch, clAll, rvGroup, indexView and stop at the first
      // absent view, so only that one is reported.
      id = R.id.ivBack;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.etSearch;
      EditText etSearch = ViewBindings.findChildViewById(rootView, id);
      if (etSearch == null) {
        break missingId;
      }

      id = R.id.clAll;
      LinearLayout clAll = ViewBindings.findChildViewById(rootView, id);
      if (clAll == null) {
        break missingId;
      }

      id = R.id.rvGroup;
      RecyclerView rvGroup = ViewBindings.findChildViewById(rootView, id);
      if (rvGroup == null) {
        break missingId;
      }

      id = R.id.indexView;
      IndexView indexView = ViewBindings.findChildViewById(rootView, id);
      if (indexView == null) {
        break missingId;
      }

      // Cast to LinearLayout; another root type throws ClassCastException.
      return new DialogSelectMemberBinding((LinearLayout) rootView, ivBack, etSearch, clAll, rvGroup, indexView);
    }
    // getResourceName turns the id into its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(StringLookup._se_v1("").intern().concat(missingId));
  }
}
