/*
 * Keeps the invited-user and invite-time text views of one team member row. inflate creates the
 * layout, optionally adds it to a parent, and calls bind. bind resolves both views by id and
 * throws a NullPointerException naming the first one that is absent.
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

/** View binding of layout item_team_member (generated form). */
public final class ItemTeamMemberBinding implements ViewBinding {
  private final LinearLayout rootView;
  public final TextView tvInvitedUser;
  public final TextView tvInviteTime;
  private ItemTeamMemberBinding(LinearLayout rootView, TextView tvInvitedUser, TextView tvInviteTime) {
    this.rootView = rootView;
    this.tvInvitedUser = tvInvitedUser;
    this.tvInviteTime = tvInviteTime;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static ItemTeamMemberBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ItemTeamMemberBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // The parent lends layout params without receiving the root. Attachment happens only below,
    // and it throws if parent is null while attachToParent is true.
    View root = inflater.inflate(R.layout.item_team_member, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ItemTeamMemberBinding bind(View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.tvInvitedUser;
      TextView tvInvitedUser = ViewBindings.findChildViewById(rootView, id);
      if (tvInvitedUser == null) {
        break missingId;
      }

      id = R.id.tvInviteTime;
      TextView tvInviteTime = ViewBindings.findChildViewById(rootView, id);
      if (tvInviteTime == null) {
        break missingId;
      }

      // Reached only when both lookups succeed. The root must be a LinearLayout, or the cast
      // throws.
      return new ItemTeamMemberBinding((LinearLayout) rootView, tvInvitedUser, tvInviteTime);
    }
    // For example, a missing tvInviteTime leaves id at R.id.tvInviteTime.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(StringLookup._se_v1("").intern().concat(missingId));
  }
}
