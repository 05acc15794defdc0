/*
 * Binds item_friend_broadcast_selected_friend: an AvatarImage and a TextView under a LinearLayout
 * root. inflate builds the tree and passes it to bind. bind looks up the avatar first and then the
 * name, returning a binding only when both are found.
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
import io.openim.android.ouicore.widget.AvatarImage;

/** View binding of layout item_friend_broadcast_selected_friend (generated form). */
public final class ItemFriendBroadcastSelectedFriendBinding implements ViewBinding {
  private final LinearLayout rootView;
  /**
   * Typed as the ouicore AvatarImage widget, so the view with this id in the layout has to be of
   * that class.
   */
  public final AvatarImage avatar;
  public final TextView tvName;
  private ItemFriendBroadcastSelectedFriendBinding(LinearLayout rootView, AvatarImage avatar, TextView tvName) {
    this.rootView = rootView;
    this.avatar = avatar;
    this.tvName = tvName;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static ItemFriendBroadcastSelectedFriendBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ItemFriendBroadcastSelectedFriendBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // The inflater does not attach, which keeps the return value the new root; with attachToParent
    // true, a non-null parent is required for addView.
    View root = inflater.inflate(R.layout.item_friend_broadcast_selected_friend, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ItemFriendBroadcastSelectedFriendBinding bind(View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.avatar;
      // findChildViewById is generic, so the assignment to AvatarImage inserts a cast; a view of
      // another class under this id throws ClassCastException here rather than failing the null
      // check.
      AvatarImage avatar = ViewBindings.findChildViewById(rootView, id);
      if (avatar == null) {
        break missingId;
      }

      id = R.id.tvName;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      // Both checks have passed at this point, so neither avatar nor tvName can be null in the new
      // binding.
      return new ItemFriendBroadcastSelectedFriendBinding((LinearLayout) rootView, avatar, tvName);
    }
    // id holds R.id.avatar or R.id.tvName, whichever lookup failed first, and its resource name is
    // added to the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(StringLookup._se_v1("").intern().concat(missingId));
  }
}
