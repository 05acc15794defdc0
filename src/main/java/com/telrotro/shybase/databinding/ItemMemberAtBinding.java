/*
 * Holds the avatar ImageView and three TextViews, tvName, tvOwer and tvAdmin, of the
 * item_member_at layout, with the root LinearLayout. Both inflate overloads end in bind, which
 * resolves each view by id and returns a binding only when every one is present; otherwise it
 * throws a NullPointerException with the absent id's name.
 */
package com.telrotro.shybase.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import apkmanager.stringen.v1.StringLookup;
import com.telrotro.shybase.R;

public final class ItemMemberAtBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final ImageView ivAvatar;

  public final TextView tvName;

  public final TextView tvOwer;

  public final TextView tvAdmin;

  private ItemMemberAtBinding(LinearLayout rootView, ImageView ivAvatar, TextView tvName, TextView tvOwer, TextView tvAdmin) {
    this.rootView = rootView;
    this.ivAvatar = ivAvatar;
    this.tvName = tvName;
    this.tvOwer = tvOwer;
    this.tvAdmin = tvAdmin;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static ItemMemberAtBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ItemMemberAtBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // With attachToParent true, the view is added after inflating, so a null parent then throws at
    // addView.
    View root = inflater.inflate(R.layout.item_member_at, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ItemMemberAtBinding bind(View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      // Lookups go ivAvatar, tvName, tvOwer, tvAdmin; the first null one leaves id set to its own
      // id and exits the block.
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

      id = R.id.tvOwer;
      TextView tvOwer = ViewBindings.findChildViewById(rootView, id);
      if (tvOwer == null) {
        break missingId;
      }

      id = R.id.tvAdmin;
      TextView tvAdmin = ViewBindings.findChildViewById(rootView, id);
      if (tvAdmin == null) {
        break missingId;
      }

      // Reached only when all four views exist; the root must be a LinearLayout.
      return new ItemMemberAtBinding((LinearLayout) rootView, ivAvatar, tvName, tvOwer, tvAdmin);
    }
    // Only the first missing view is named; later ones are never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(StringLookup._se_v1("").intern().concat(missingId));
  }
}
