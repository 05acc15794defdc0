/*
 * Binds item_joined_group, a LinearLayout root with an avatar and three text views. inflate hands
 * the new root to bind, which looks each child up in a set order. bind returns a binding only when
 * all four children are found, so every public field of a returned binding is non-null.
 */
package io.openim.android.ouicore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import apkmanager.stringen.v1.StringLookup;
import io.openim.android.ouicore.R;
import io.openim.android.ouicore.widget.AvatarImage;

public final class ItemJoinedGroupBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final AvatarImage avatar;

  public final TextView title;

  public final TextView tvTag;

  public final TextView description;

  private ItemJoinedGroupBinding(LinearLayout rootView, AvatarImage avatar, TextView title, TextView tvTag, TextView description) {
    this.rootView = rootView;
    this.avatar = avatar;
    this.title = title;
    this.tvTag = tvTag;
    this.description = description;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static ItemJoinedGroupBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ItemJoinedGroupBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching lets parent supply layout params; a null parent
    // leaves the root without them.
    View root = inflater.inflate(R.layout.item_joined_group, parent, false);
    // This branch calls addView on parent, so attachToParent true needs a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ItemJoinedGroupBinding bind(View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    // The order is avatar, title, tvTag, description. A layout missing both tvTag and description
    // reports only tvTag, because the block is left at the first null.
    missingId: {
      id = R.id.avatar;
      AvatarImage avatar = ViewBindings.findChildViewById(rootView, id);
      if (avatar == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.tvTag;
      TextView tvTag = ViewBindings.findChildViewById(rootView, id);
      if (tvTag == null) {
        break missingId;
      }

      id = R.id.description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      // rootView is cast to LinearLayout, so binding a view with another root class fails here,
      // after all lookups have succeeded.
      return new ItemJoinedGroupBinding((LinearLayout) rootView, avatar, title, tvTag, description);
    }
    // Reached only through break; converts the int id into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(StringLookup._se_v1("").intern().concat(missingId));
  }
}
