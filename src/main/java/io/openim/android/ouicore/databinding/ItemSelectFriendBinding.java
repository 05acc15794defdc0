/*
 * Binds item_select_friend, a LinearLayout root with an avatar image, a user name text view and a
 * check image. bind resolves the three children with typed lookups in that order. It returns a
 * binding only if all three exist; otherwise it throws with the resource name of the first missing
 * one.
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

public final class ItemSelectFriendBinding implements ViewBinding {
  private final LinearLayout rootView;

  /**
   * Typed as a plain ImageView, so any ImageView subclass under this id passes the lookup.
   */
  public final ImageView ivAvatar;

  public final TextView tvUsername;

  public final ImageView ivCheck;

  private ItemSelectFriendBinding(LinearLayout rootView, ImageView ivAvatar, TextView tvUsername, ImageView ivCheck) {
    this.rootView = rootView;
    this.ivAvatar = ivAvatar;
    this.tvUsername = tvUsername;
    this.ivCheck = ivCheck;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static ItemSelectFriendBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ItemSelectFriendBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // parent only gives layout params; addView below needs a non-null parent.
    View root = inflater.inflate(R.layout.item_select_friend, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ItemSelectFriendBinding bind(View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    // id is reassigned before each lookup, so when a check breaks out it still names that view.
    // For example, a missing ivCheck is reported as ivCheck after the first two lookups succeed.
    missingId: {
      id = R.id.ivAvatar;
      ImageView ivAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivAvatar == null) {
        break missingId;
      }

      id = R.id.tvUsername;
      TextView tvUsername = ViewBindings.findChildViewById(rootView, id);
      if (tvUsername == null) {
        break missingId;
      }

      id = R.id.ivCheck;
      ImageView ivCheck = ViewBindings.findChildViewById(rootView, id);
      if (ivCheck == null) {
        break missingId;
      }

      // Casting the root requires item_select_friend's top view to be a LinearLayout.
      return new ItemSelectFriendBinding((LinearLayout) rootView, ivAvatar, tvUsername, ivCheck);
    }
    // Reached only through break; the exception message ends with the missing id's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(StringLookup._se_v1("").intern().concat(missingId));
  }
}
