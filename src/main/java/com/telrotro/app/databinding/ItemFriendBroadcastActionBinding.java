/*
 * Binds item_friend_broadcast_action, whose only exposed child is one ImageView inside a
 * LinearLayout root. bind makes a single lookup, so the labelled block either returns the binding
 * or leaves with id set to that one id.
 */
package com.telrotro.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import apkmanager.stringen.v1.StringLookup;
import com.telrotro.app.R;

/** View binding of layout item_friend_broadcast_action (generated form). */
public final class ItemFriendBroadcastActionBinding implements ViewBinding {
  private final LinearLayout rootView;
  /**
   * Guaranteed non-null once the binding exists, because bind breaks out before construction if
   * the lookup fails.
   */
  public final ImageView ivAction;
  private ItemFriendBroadcastActionBinding(LinearLayout rootView, ImageView ivAction) {
    this.rootView = rootView;
    this.ivAction = ivAction;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static ItemFriendBroadcastActionBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ItemFriendBroadcastActionBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // Attach is false so the inflated root is returned rather than the parent, and bind receives
    // the tree it has to search.
    View root = inflater.inflate(R.layout.item_friend_broadcast_action, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ItemFriendBroadcastActionBinding bind(View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.ivAction;
      // ViewBindings.findChildViewById searches the root's children and their descendants, not the
      // root itself, so this id on the root would not count.
      ImageView ivAction = ViewBindings.findChildViewById(rootView, id);
      if (ivAction == null) {
        break missingId;
      }

      // The cast means a root of any type other than LinearLayout throws ClassCastException here.
      return new ItemFriendBroadcastActionBinding((LinearLayout) rootView, ivAction);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(StringLookup._se_v1("").intern().concat(missingId));
  }
}
