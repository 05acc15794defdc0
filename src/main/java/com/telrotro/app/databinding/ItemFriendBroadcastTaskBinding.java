/*
 * Binds item_friend_broadcast_task: three TextViews under a LinearLayout root, plus a clRoot field
 * that is the root itself. inflate builds the tree and hands it to bind. bind looks up only the
 * three text views, in order. Because clRoot is never searched for, a layout cannot fail binding
 * over it.
 */
package com.telrotro.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import apkmanager.stringen.v1.StringLookup;
import com.telrotro.app.R;

/** View binding of layout item_friend_broadcast_task (generated form). */
public final class ItemFriendBroadcastTaskBinding implements ViewBinding {
  private final LinearLayout rootView;
  /**
   * Refers to the same object as rootView: bind passes the root for both, so clRoot and getRoot()
   * are interchangeable.
   */
  public final LinearLayout clRoot;
  public final TextView tvTitle;
  public final TextView tvPreview;
  public final TextView tvTime;
  /**
   * Takes the root twice, once as rootView and once as clRoot; callers of this private constructor
   * must pass the same view for both.
   */
  private ItemFriendBroadcastTaskBinding(LinearLayout rootView, LinearLayout clRoot, TextView tvTitle, TextView tvPreview, TextView tvTime) {
    this.rootView = rootView;
    this.clRoot = clRoot;
    this.tvTitle = tvTitle;
    this.tvPreview = tvPreview;
    this.tvTime = tvTime;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static ItemFriendBroadcastTaskBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ItemFriendBroadcastTaskBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // Attach is false so the root itself comes back from the inflater; the parent, when attached,
    // is handled by addView.
    View root = inflater.inflate(R.layout.item_friend_broadcast_task, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ItemFriendBroadcastTaskBinding bind(View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    // The lookups run tvTitle, tvPreview, tvTime; clRoot needs none because it is the root that
    // was passed in.
    missingId: {
      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tvPreview;
      TextView tvPreview = ViewBindings.findChildViewById(rootView, id);
      if (tvPreview == null) {
        break missingId;
      }

      id = R.id.tvTime;
      TextView tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      // Casting rootView twice gives two references to one LinearLayout; a root of any other type
      // throws ClassCastException here.
      return new ItemFriendBroadcastTaskBinding((LinearLayout) rootView, (LinearLayout) rootView, tvTitle, tvPreview, tvTime);
    }
    // Example: if tvTitle and tvPreview are found but tvTime is not, the message ends with the
    // resource name of tvTime.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(StringLookup._se_v1("").intern().concat(missingId));
  }
}
