/*
 * Binds item_member_grid, a LinearLayout root with an avatar, a delete image view and a nickname
 * text view. bind first fetches each child as a plain View and casts all three only when building
 * the binding. Presence is therefore checked for every id before any type is checked.
 */
package io.openim.android.ouicore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import apkmanager.stringen.v1.StringLookup;
import io.openim.android.ouicore.R;
import io.openim.android.ouicore.widget.AvatarImage;

public final class ItemMemberGridBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final AvatarImage avatar;

  public final ImageView ivDel;

  public final TextView nickName;

  private ItemMemberGridBinding(LinearLayout rootView, AvatarImage avatar, ImageView ivDel, TextView nickName) {
    this.rootView = rootView;
    this.avatar = avatar;
    this.ivDel = ivDel;
    this.nickName = nickName;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static ItemMemberGridBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ItemMemberGridBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params; attachToParent true with a null parent throws at
    // addView.
    View root = inflater.inflate(R.layout.item_member_grid, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ItemMemberGridBinding bind(View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.avatar;
      // Stored as a plain View, so a wrong class under this id is not caught until the constructor
      // call below.
      View avatar_ = ViewBindings.findChildViewById(rootView, id);
      if (avatar_ == null) {
        break missingId;
      }

      id = R.id.ivDel;
      View ivDel_ = ViewBindings.findChildViewById(rootView, id);
      if (ivDel_ == null) {
        break missingId;
      }

      id = R.id.nickName;
      View nickName_ = ViewBindings.findChildViewById(rootView, id);
      if (nickName_ == null) {
        break missingId;
      }

      // All casts happen here. A view of the wrong class throws ClassCastException, while a
      // missing id has already left the block.
      return new ItemMemberGridBinding((LinearLayout) rootView, (AvatarImage) avatar_, (ImageView) ivDel_, (TextView) nickName_);
    }
    // Gets the resource name of the missing id. For example, a layout without ivDel stops after
    // avatar and reports ivDel.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(StringLookup._se_v1("").intern().concat(missingId));
  }
}
