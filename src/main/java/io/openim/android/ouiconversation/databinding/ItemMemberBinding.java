/*
 * Gives typed access to the avatar image and the name text of the item_member layout, whose root
 * is a LinearLayout. Both inflate overloads inflate the layout and pass its root to bind. bind
 * looks up each child by id and builds the binding only when every child is found.
 */
package io.openim.android.ouiconversation.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import apkmanager.stringen.v1.StringLookup;
import io.openim.android.ouiconversation.R;

public final class ItemMemberBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final ImageView ivAvatar;

  public final TextView tvName;

  private ItemMemberBinding(LinearLayout rootView, ImageView ivAvatar, TextView tvName) {
    this.rootView = rootView;
    this.ivAvatar = ivAvatar;
    this.tvName = tvName;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static ItemMemberBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ItemMemberBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // The view is inflated with attach set to false, so it takes the parent's layout params but is
    // added only once, by the addView below. With attachToParent true the parent must be non-null,
    // or addView throws.
    View root = inflater.inflate(R.layout.item_member, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ItemMemberBinding bind(View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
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
      // The cast requires the layout root itself to be a LinearLayout; any other root type throws
      // ClassCastException here.
      return new ItemMemberBinding((LinearLayout) rootView, ivAvatar, tvName);
    }
    // This line is reached only after a break. The resource name comes in the package:type/entry
    // form, so the message shows exactly which id the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(StringLookup._se_v1("").intern().concat(missingId));
  }
}
