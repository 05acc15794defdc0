/*
 * Binds the fragment_mine layout: a LinearLayout profile row, an ImageView, two TextViews and a
 * RecyclerView, all final fields under a LinearLayout root. Callers get the views through inflate,
 * which builds the tree and hands it to bind, or they call bind directly on a tree they already
 * have. bind resolves the five ids in a fixed order and stops at the first one that is absent, so
 * a returned binding never has a null field.
 */
package com.telrotro.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import apkmanager.stringen.v1.StringLookup;
import com.telrotro.app.R;

public final class FragmentMineBinding implements ViewBinding {
  private final LinearLayout rootView;
  public final LinearLayout layoutProfile;
  public final ImageView ivAvatar;
  public final TextView tvName;
  public final TextView tvUid;
  public final RecyclerView rvFunctions;
  private FragmentMineBinding(LinearLayout rootView, LinearLayout layoutProfile, ImageView ivAvatar, TextView tvName, TextView tvUid, RecyclerView rvFunctions) {
    this.rootView = rootView;
    this.layoutProfile = layoutProfile;
    this.ivAvatar = ivAvatar;
    this.tvName = tvName;
    this.tvUid = tvUid;
    this.rvFunctions = rvFunctions;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static FragmentMineBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static FragmentMineBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // Passing false and then calling addView has the same effect as attaching, but only when there
    // is a parent, so callers must supply one whenever attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_mine, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Each call searches the tree again and returns a new binding object, so binding the same tree
   * twice gives two objects that refer to the same views.
   */
  public static FragmentMineBinding bind(View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.layoutProfile;
      LinearLayout layoutProfile = ViewBindings.findChildViewById(rootView, id);
      if (layoutProfile == null) {
        break missingId;
      }

      id = R.id.ivAvatar;
      ImageView ivAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivAvatar == null) {
        break missingId;
      }

      id = R.id.tvName;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tvUid;
      TextView tvUid = ViewBindings.findChildViewById(rootView, id);
      if (tvUid == null) {
        break missingId;
      }

      id = R.id.rvFunctions;
      RecyclerView rvFunctions = ViewBindings.findChildViewById(rootView, id);
      if (rvFunctions == null) {
        break missingId;
      }

      // The cast requires the layout's top element to be a LinearLayout; a root of any other type
      // throws ClassCastException here instead of the missing-id error.
      return new FragmentMineBinding((LinearLayout) rootView, layoutProfile, ivAvatar, tvName, tvUid, rvFunctions);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Example: if layoutProfile, ivAvatar and tvName are found but tvUid is not, id still holds
    // R.id.tvUid, so the message ends with that id's name, and rvFunctions is never looked up.
    throw new NullPointerException(StringLookup._se_v1("").intern().concat(missingId));
  }
}
