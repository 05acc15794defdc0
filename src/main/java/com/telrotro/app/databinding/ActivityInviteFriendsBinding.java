/*
 * Binds the invite screen's views: the title bar, the invite code text with its copy control, the
 * QR image, and the download link text with its copy control. inflate creates the layout under an
 * optional parent and always hands the root to bind. bind looks up each view by id in field order,
 * binds the included title bar through its own binding class, and builds the instance only when
 * all six are present. A missing view ends the lookup at once and raises a NullPointerException
 * carrying that view's resource name.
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
import io.openim.android.ouicore.databinding.ViewImmersiveTitleBarBinding;

/** View binding of layout activity_invite_friends (generated form). */
public final class ActivityInviteFriendsBinding implements ViewBinding {
  private final LinearLayout rootView;
  public final ViewImmersiveTitleBarBinding immersiveTitle;
  public final TextView tvInviteCode;
  /**
   * The copy controls are plain TextViews in this binding, so any click handling has to be
   * attached by the caller.
   */
  public final TextView btnCopyInviteCode;
  public final ImageView ivQrCode;
  public final TextView tvDownloadLink;
  public final TextView btnCopyDownloadLink;
  private ActivityInviteFriendsBinding(LinearLayout rootView, ViewImmersiveTitleBarBinding immersiveTitle, TextView tvInviteCode, TextView btnCopyInviteCode, ImageView ivQrCode, TextView tvDownloadLink, TextView btnCopyDownloadLink) {
    this.rootView = rootView;
    this.immersiveTitle = immersiveTitle;
    this.tvInviteCode = tvInviteCode;
    this.btnCopyInviteCode = btnCopyInviteCode;
    this.ivQrCode = ivQrCode;
    this.tvDownloadLink = tvDownloadLink;
    this.btnCopyDownloadLink = btnCopyDownloadLink;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Equivalent to inflate(inflater, null, false).
   */
  public static ActivityInviteFriendsBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ActivityInviteFriendsBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // Passing false here and attaching afterwards keeps the returned root as the layout's own
    // view. With attachToParent true, parent must be non-null.
    View root = inflater.inflate(R.layout.activity_invite_friends, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ActivityInviteFriendsBinding bind(View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    // Every break leaves this block with id set to the lookup that just failed, and the code after
    // the block reports that id.
    missingId: {
      id = R.id.immersiveTitle;
      View immersiveTitleView = ViewBindings.findChildViewById(rootView, id);
      if (immersiveTitleView == null) {
        break missingId;
      }
      ViewImmersiveTitleBarBinding immersiveTitle = ViewImmersiveTitleBarBinding.bind(immersiveTitleView);

      id = R.id.tvInviteCode;
      TextView tvInviteCode = ViewBindings.findChildViewById(rootView, id);
      if (tvInviteCode == null) {
        break missingId;
      }

      id = R.id.btnCopyInviteCode;
      TextView btnCopyInviteCode = ViewBindings.findChildViewById(rootView, id);
      if (btnCopyInviteCode == null) {
        break missingId;
      }

      id = R.id.ivQrCode;
      ImageView ivQrCode = ViewBindings.findChildViewById(rootView, id);
      if (ivQrCode == null) {
        break missingId;
      }

      id = R.id.tvDownloadLink;
      TextView tvDownloadLink = ViewBindings.findChildViewById(rootView, id);
      if (tvDownloadLink == null) {
        break missingId;
      }

      id = R.id.btnCopyDownloadLink;
      TextView btnCopyDownloadLink = ViewBindings.findChildViewById(rootView, id);
      if (btnCopyDownloadLink == null) {
        break missingId;
      }

      // The root is cast to LinearLayout, matching the type getRoot returns.
      return new ActivityInviteFriendsBinding((LinearLayout) rootView, immersiveTitle, tvInviteCode, btnCopyInviteCode, ivQrCode, tvDownloadLink, btnCopyDownloadLink);
    }
    // This is the resource name of the first view not found, for example tvDownloadLink when only
    // that view is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(StringLookup._se_v1("").intern().concat(missingId));
  }
}
