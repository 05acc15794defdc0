/*
 * Holds typed references to the views of the activity_meeting_created layout, so callers don't
 * repeat lookups. Either inflate overload builds the view tree and passes it to bind. bind
 * resolves ten child views by id in a fixed order and builds the immutable holder only when all of
 * them exist. The first missing id stops binding with a NullPointerException whose message ends in
 * that id's resource name. getRoot returns the LinearLayout the tree was bound from.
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

public final class ActivityMeetingCreatedBinding implements ViewBinding {
  /**
   * Root of the bound tree. bind casts the view it receives to LinearLayout, so a layout with
   * another root type fails there with a ClassCastException.
   */
  private final LinearLayout rootView;

  /**
   * A nested binding over the view with id immersiveTitle, built by
   * ViewImmersiveTitleBarBinding.bind instead of a plain typed lookup.
   */
  public final ViewImmersiveTitleBarBinding immersiveTitle;

  public final TextView tvTitle;

  public final TextView tvTime;

  public final TextView tvMeetingNumber;

  public final TextView tvJoinMode;

  public final LinearLayout llMeetingLink;

  public final TextView tvLink;

  public final ImageView ivCopyLinkInline;

  public final TextView tvCopyLink;

  public final TextView tvShare;

  /**
   * Private, so instances only come from bind, after every looked-up view has been found non-null.
   */
  private ActivityMeetingCreatedBinding(LinearLayout rootView, ViewImmersiveTitleBarBinding immersiveTitle, TextView tvTitle, TextView tvTime, TextView tvMeetingNumber, TextView tvJoinMode, LinearLayout llMeetingLink, TextView tvLink, ImageView ivCopyLinkInline, TextView tvCopyLink, TextView tvShare) {
    this.rootView = rootView;
    this.immersiveTitle = immersiveTitle;
    this.tvTitle = tvTitle;
    this.tvTime = tvTime;
    this.tvMeetingNumber = tvMeetingNumber;
    this.tvJoinMode = tvJoinMode;
    this.llMeetingLink = llMeetingLink;
    this.tvLink = tvLink;
    this.ivCopyLinkInline = ivCopyLinkInline;
    this.tvCopyLink = tvCopyLink;
    this.tvShare = tvShare;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static ActivityMeetingCreatedBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflation always passes false for attachment, so the root still gets layout params from parent
   * but is added by hand. parent must be non-null whenever attachToParent is true, because addView
   * is called on it.
   */
  public static ActivityMeetingCreatedBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_meeting_created, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Each step writes its id into id before searching, so the value left behind is always the id
   * that failed. Views are resolved in field order, and nothing is constructed until the last
   * lookup succeeds.
   */
  public static ActivityMeetingCreatedBinding bind(View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.immersiveTitle;
      View immersiveTitleView = ViewBindings.findChildViewById(rootView, id);
      if (immersiveTitleView == null) {
        break missingId;
      }
      ViewImmersiveTitleBarBinding immersiveTitle = ViewImmersiveTitleBarBinding.bind(immersiveTitleView);

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tvTime;
      TextView tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      id = R.id.tvMeetingNumber;
      TextView tvMeetingNumber = ViewBindings.findChildViewById(rootView, id);
      if (tvMeetingNumber == null) {
        break missingId;
      }

      id = R.id.tvJoinMode;
      TextView tvJoinMode = ViewBindings.findChildViewById(rootView, id);
      if (tvJoinMode == null) {
        break missingId;
      }

      id = R.id.llMeetingLink;
      LinearLayout llMeetingLink = ViewBindings.findChildViewById(rootView, id);
      if (llMeetingLink == null) {
        break missingId;
      }

      id = R.id.tvLink;
      TextView tvLink = ViewBindings.findChildViewById(rootView, id);
      if (tvLink == null) {
        break missingId;
      }

      id = R.id.ivCopyLinkInline;
      ImageView ivCopyLinkInline = ViewBindings.findChildViewById(rootView, id);
      if (ivCopyLinkInline == null) {
        break missingId;
      }

      id = R.id.tvCopyLink;
      TextView tvCopyLink = ViewBindings.findChildViewById(rootView, id);
      if (tvCopyLink == null) {
        break missingId;
      }

      id = R.id.tvShare;
      TextView tvShare = ViewBindings.findChildViewById(rootView, id);
      if (tvShare == null) {
        break missingId;
      }

      return new ActivityMeetingCreatedBinding((LinearLayout) rootView, immersiveTitle, tvTitle, tvTime, tvMeetingNumber, tvJoinMode, llMeetingLink, tvLink, ivCopyLinkInline, tvCopyLink, tvShare);
    }
    // Example: if tvTime is absent, id still holds R.id.tvTime, and getResourceName returns a name
    // of the form package:id/tvTime, which becomes the end of the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(StringLookup._se_v1("").intern().concat(missingId));
  }
}
