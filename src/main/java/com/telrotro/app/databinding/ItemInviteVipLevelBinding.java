/*
 * Gives typed access to the views of item_invite_vip_level: an image for the VIP level and three
 * count and score texts, inside a LinearLayout root. The three-argument inflate inflates the
 * layout, optionally adds it to a parent, and passes the row to bind. The one-argument overload
 * does the same with no parent. bind performs the id lookups in the order the fields are declared
 * and constructs the object only after all four views have been found.
 */
package com.telrotro.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import apkmanager.stringen.v1.StringLookup;
import com.telrotro.app.R;

/** View binding of layout item_invite_vip_level (generated form). */
public final class ItemInviteVipLevelBinding implements ViewBinding {
  private final LinearLayout rootView;
  public final ImageView ivVipLevel;
  public final TextView tvDirectCount;
  public final TextView tvTeamCount;
  public final TextView tvAwardScore;
  private ItemInviteVipLevelBinding(LinearLayout rootView, ImageView ivVipLevel, TextView tvDirectCount, TextView tvTeamCount, TextView tvAwardScore) {
    this.rootView = rootView;
    this.ivVipLevel = ivVipLevel;
    this.tvDirectCount = tvDirectCount;
    this.tvTeamCount = tvTeamCount;
    this.tvAwardScore = tvAwardScore;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static ItemInviteVipLevelBinding inflate(LayoutInflater inflater) {
    // Same as inflating with a null parent and no attachment, so no container layout params apply.
    return inflate(inflater, null, false);
  }

  public static ItemInviteVipLevelBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // Returning the row rather than the parent depends on attachToRoot being false here;
    // parent.addView below does the attaching.
    View root = inflater.inflate(R.layout.item_invite_vip_level, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ItemInviteVipLevelBinding bind(View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.ivVipLevel;
      // The lookup is typed by the assignment target. If a view with this id exists but is not an
      // ImageView, the assignment throws ClassCastException instead of taking the break.
      ImageView ivVipLevel = ViewBindings.findChildViewById(rootView, id);
      if (ivVipLevel == null) {
        break missingId;
      }

      id = R.id.tvDirectCount;
      TextView tvDirectCount = ViewBindings.findChildViewById(rootView, id);
      if (tvDirectCount == null) {
        break missingId;
      }

      id = R.id.tvTeamCount;
      TextView tvTeamCount = ViewBindings.findChildViewById(rootView, id);
      if (tvTeamCount == null) {
        break missingId;
      }

      id = R.id.tvAwardScore;
      TextView tvAwardScore = ViewBindings.findChildViewById(rootView, id);
      if (tvAwardScore == null) {
        break missingId;
      }

      return new ItemInviteVipLevelBinding((LinearLayout) rootView, ivVipLevel, tvDirectCount, tvTeamCount, tvAwardScore);
    }
    // Only the first missing id is reported: if ivVipLevel and tvTeamCount are both absent, the
    // message names ivVipLevel.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(StringLookup._se_v1("").intern().concat(missingId));
  }
}
