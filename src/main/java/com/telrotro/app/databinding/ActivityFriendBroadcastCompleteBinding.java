/*
 * Wraps the view tree of layout activity_friend_broadcast_complete: inflate builds the tree, bind
 * finds each child by id in field order and passes them to the private constructor, and callers
 * then read the public final fields. The fields cover a title bar binding, an avatar, a message
 * preview, a media preview group and a file preview group with their inner views, two more text
 * views and a target list. Every view is required, so a layout lacking any one of them makes bind
 * throw instead of returning a binding with a null field.
 */
package com.telrotro.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import apkmanager.stringen.v1.StringLookup;
import com.telrotro.app.R;
import io.openim.android.ouicore.databinding.ViewImmersiveTitleBarBinding;
import io.openim.android.ouicore.widget.AvatarImage;

/** View binding of layout activity_friend_broadcast_complete (generated form). */
public final class ActivityFriendBroadcastCompleteBinding implements ViewBinding {
  private final LinearLayout rootView;
  public final ViewImmersiveTitleBarBinding immersiveTitle;
  public final AvatarImage ivSenderAvatar;
  public final TextView tvMessagePreview;
  public final FrameLayout mediaPreviewGroup;
  public final ImageView ivMediaPreview;
  /**
   * Typed as plain View, so only View methods are available on it without a cast.
   */
  public final View mediaMask;
  public final ImageView ivVideoPlay;
  public final TextView tvVideoDuration;
  public final LinearLayout filePreviewGroup;
  public final TextView tvFileName;
  public final TextView tvFileSize;
  public final TextView tvEstimated;
  public final TextView tvDelivered;
  public final RecyclerView rvTargets;
  /**
   * Arguments arrive in the same order as the lookups in bind. Six of them are TextView, so
   * swapping two in a call would still compile and would silently wire the wrong views.
   */
  private ActivityFriendBroadcastCompleteBinding(LinearLayout rootView, ViewImmersiveTitleBarBinding immersiveTitle, AvatarImage ivSenderAvatar, TextView tvMessagePreview, FrameLayout mediaPreviewGroup, ImageView ivMediaPreview, View mediaMask, ImageView ivVideoPlay, TextView tvVideoDuration, LinearLayout filePreviewGroup, TextView tvFileName, TextView tvFileSize, TextView tvEstimated, TextView tvDelivered, RecyclerView rvTargets) {
    this.rootView = rootView;
    this.immersiveTitle = immersiveTitle;
    this.ivSenderAvatar = ivSenderAvatar;
    this.tvMessagePreview = tvMessagePreview;
    this.mediaPreviewGroup = mediaPreviewGroup;
    this.ivMediaPreview = ivMediaPreview;
    this.mediaMask = mediaMask;
    this.ivVideoPlay = ivVideoPlay;
    this.tvVideoDuration = tvVideoDuration;
    this.filePreviewGroup = filePreviewGroup;
    this.tvFileName = tvFileName;
    this.tvFileSize = tvFileSize;
    this.tvEstimated = tvEstimated;
    this.tvDelivered = tvDelivered;
    this.rvTargets = rvTargets;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static ActivityFriendBroadcastCompleteBinding inflate(LayoutInflater inflater) {
    // With a null parent and no attach, the root has no container layout params until it is added
    // somewhere.
    return inflate(inflater, null, false);
  }

  public static ActivityFriendBroadcastCompleteBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // The parent only lends layout params here. Attaching happens through addView below, so a true
    // attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_friend_broadcast_complete, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ActivityFriendBroadcastCompleteBinding bind(View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    // id is reassigned before every lookup, so after a break it names the view that failed. For
    // example, if tvFileName is absent, id equals R.id.tvFileName even though the nine views
    // before it were found.
    missingId: {
      id = R.id.immersiveTitle;
      View immersiveTitleView = ViewBindings.findChildViewById(rootView, id);
      if (immersiveTitleView == null) {
        break missingId;
      }
      ViewImmersiveTitleBarBinding immersiveTitle = ViewImmersiveTitleBarBinding.bind(immersiveTitleView);

      id = R.id.ivSenderAvatar;
      // findChildViewById is generic, so assigning its result to an AvatarImage inserts a checked
      // cast. A view with this id but another type raises ClassCastException here rather than
      // taking the missing-view path.
      AvatarImage ivSenderAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivSenderAvatar == null) {
        break missingId;
      }

      id = R.id.tvMessagePreview;
      TextView tvMessagePreview = ViewBindings.findChildViewById(rootView, id);
      if (tvMessagePreview == null) {
        break missingId;
      }

      id = R.id.mediaPreviewGroup;
      FrameLayout mediaPreviewGroup = ViewBindings.findChildViewById(rootView, id);
      if (mediaPreviewGroup == null) {
        break missingId;
      }

      id = R.id.ivMediaPreview;
      ImageView ivMediaPreview = ViewBindings.findChildViewById(rootView, id);
      if (ivMediaPreview == null) {
        break missingId;
      }

      id = R.id.mediaMask;
      View mediaMask = ViewBindings.findChildViewById(rootView, id);
      if (mediaMask == null) {
        break missingId;
      }

      id = R.id.ivVideoPlay;
      ImageView ivVideoPlay = ViewBindings.findChildViewById(rootView, id);
      if (ivVideoPlay == null) {
        break missingId;
      }

      id = R.id.tvVideoDuration;
      TextView tvVideoDuration = ViewBindings.findChildViewById(rootView, id);
      if (tvVideoDuration == null) {
        break missingId;
      }

      id = R.id.filePreviewGroup;
      LinearLayout filePreviewGroup = ViewBindings.findChildViewById(rootView, id);
      if (filePreviewGroup == null) {
        break missingId;
      }

      id = R.id.tvFileName;
      TextView tvFileName = ViewBindings.findChildViewById(rootView, id);
      if (tvFileName == null) {
        break missingId;
      }

      id = R.id.tvFileSize;
      TextView tvFileSize = ViewBindings.findChildViewById(rootView, id);
      if (tvFileSize == null) {
        break missingId;
      }

      id = R.id.tvEstimated;
      TextView tvEstimated = ViewBindings.findChildViewById(rootView, id);
      if (tvEstimated == null) {
        break missingId;
      }

      id = R.id.tvDelivered;
      TextView tvDelivered = ViewBindings.findChildViewById(rootView, id);
      if (tvDelivered == null) {
        break missingId;
      }

      id = R.id.rvTargets;
      RecyclerView rvTargets = ViewBindings.findChildViewById(rootView, id);
      if (rvTargets == null) {
        break missingId;
      }

      // Reached only after all fourteen lookups succeed. The cast assumes the layout's root is a
      // LinearLayout and throws ClassCastException otherwise.
      return new ActivityFriendBroadcastCompleteBinding((LinearLayout) rootView, immersiveTitle, ivSenderAvatar, tvMessagePreview, mediaPreviewGroup, ivMediaPreview, mediaMask, ivVideoPlay, tvVideoDuration, filePreviewGroup, tvFileName, tvFileSize, tvEstimated, tvDelivered, rvTargets);
    }
    // getResourceName gives the full package:type/entry form, so in the example above the name
    // ends in id/tvFileName.
    String missingId = rootView.getResources().getResourceName(id);
    // The message is the string from StringLookup._se_v1 with the resource name appended; intern
    // only swaps that prefix for its canonical String instance.
    throw new NullPointerException(StringLookup._se_v1("").intern().concat(missingId));
  }
}
