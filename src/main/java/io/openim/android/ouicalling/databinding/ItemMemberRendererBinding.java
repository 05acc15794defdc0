/*
 * View binding for item_member_renderer: bind looks up five child views by id and wraps them
 * together with the RelativeLayout root, and the inflate overloads create the layout before
 * calling bind. The lookup stops at the first missing view and throws, so a returned binding
 * always has all five fields non-null.
 */
package io.openim.android.ouicalling.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import apkmanager.stringen.v1.StringLookup;

import io.livekit.android.renderer.TextureViewRenderer;
import io.openim.android.ouicalling.R;
import io.openim.android.ouicore.widget.AvatarImage;

public final class ItemMemberRendererBinding implements ViewBinding {
  private final RelativeLayout rootView;

  public final AvatarImage avatar;

  public final RelativeLayout avatarRl;

  public final ImageView micOn;

  public final TextView name;

  public final TextureViewRenderer remoteSpeakerVideoView;

  private ItemMemberRendererBinding(RelativeLayout rootView, AvatarImage avatar,
      RelativeLayout avatarRl, ImageView micOn, TextView name,
      TextureViewRenderer remoteSpeakerVideoView) {
    this.rootView = rootView;
    this.avatar = avatar;
    this.avatarRl = avatarRl;
    this.micOn = micOn;
    this.name = name;
    this.remoteSpeakerVideoView = remoteSpeakerVideoView;
  }

  @Override
  public RelativeLayout getRoot() {
    return rootView;
  }

  public static ItemMemberRendererBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ItemMemberRendererBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater give root layout params from parent
    // without adding it. addView then runs only when attachToParent is true.
    View root = inflater.inflate(R.layout.item_member_renderer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ItemMemberRendererBinding bind(View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      // Views are checked in the order avatar, avatarRl, micOn, name, remoteSpeakerVideoView. For
      // example, a layout lacking both micOn and name reports micOn.
      id = R.id.avatar;
      AvatarImage avatar = ViewBindings.findChildViewById(rootView, id);
      if (avatar == null) {
        break missingId;
      }

      id = R.id.avatarRl;
      RelativeLayout avatarRl = ViewBindings.findChildViewById(rootView, id);
      if (avatarRl == null) {
        break missingId;
      }

      id = R.id.micOn;
      ImageView micOn = ViewBindings.findChildViewById(rootView, id);
      if (micOn == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.remoteSpeakerVideoView;
      TextureViewRenderer remoteSpeakerVideoView = ViewBindings.findChildViewById(rootView, id);
      if (remoteSpeakerVideoView == null) {
        break missingId;
      }

      // The cast assumes the item root is a RelativeLayout; any other root type throws
      // ClassCastException.
      return new ItemMemberRendererBinding((RelativeLayout) rootView, avatar, avatarRl, micOn, name,
          remoteSpeakerVideoView);
    }
    // getResourceName turns the missing int id into its full resource name, which is appended to
    // the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(StringLookup._se_v1("").intern().concat(missingId));
  }
}
