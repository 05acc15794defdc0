/*
 * Binds the meeting-room screen to a title bar plus fourteen views. These are a member count and
 * waiting text, a participants RecyclerView, a pending-hand text, mic and members groups (each a
 * LinearLayout, a FrameLayout, an ImageView and a TextView), and share and hand text views.
 * inflate builds the activity_meeting_room tree, and bind fetches each view by id in field order,
 * returning a holder only when every lookup succeeds. Otherwise bind throws a NullPointerException
 * naming the first missing id. The holder's fields are final, but the widgets they point to can
 * still be changed.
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

public final class ActivityMeetingRoomBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final ViewImmersiveTitleBarBinding immersiveTitle;

  public final TextView tvMemberCount;

  public final TextView tvWaiting;

  public final RecyclerView rvParticipants;

  public final TextView tvHandPending;

  /**
   * btnMic is typed as a LinearLayout, not a Button, so any click listener attaches to the layout
   * itself.
   */
  public final LinearLayout btnMic;

  public final FrameLayout flMicAction;

  public final ImageView ivMicAction;

  public final TextView tvMic;

  public final LinearLayout btnMembers;

  public final FrameLayout flMembersIcon;

  public final ImageView ivMembers;

  public final TextView tvMemberAction;

  /**
   * btnShare and btnHand are plain TextViews despite their prefix.
   */
  public final TextView btnShare;

  public final TextView btnHand;

  /**
   * Sixteen parameters, in the same order bind collects them. Swapping two of the same type would
   * still compile but would bind the wrong views.
   */
  private ActivityMeetingRoomBinding(LinearLayout rootView, ViewImmersiveTitleBarBinding immersiveTitle, TextView tvMemberCount, TextView tvWaiting, RecyclerView rvParticipants, TextView tvHandPending, LinearLayout btnMic, FrameLayout flMicAction, ImageView ivMicAction, TextView tvMic, LinearLayout btnMembers, FrameLayout flMembersIcon, ImageView ivMembers, TextView tvMemberAction, TextView btnShare, TextView btnHand) {
    this.rootView = rootView;
    this.immersiveTitle = immersiveTitle;
    this.tvMemberCount = tvMemberCount;
    this.tvWaiting = tvWaiting;
    this.rvParticipants = rvParticipants;
    this.tvHandPending = tvHandPending;
    this.btnMic = btnMic;
    this.flMicAction = flMicAction;
    this.ivMicAction = ivMicAction;
    this.tvMic = tvMic;
    this.btnMembers = btnMembers;
    this.flMembersIcon = flMembersIcon;
    this.ivMembers = ivMembers;
    this.tvMemberAction = tvMemberAction;
    this.btnShare = btnShare;
    this.btnHand = btnHand;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static ActivityMeetingRoomBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The root is added to parent only through addView, and only when attachToParent is true. In
   * that case parent must not be null.
   */
  public static ActivityMeetingRoomBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_meeting_room, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * id is reassigned before every lookup, so after a break it matches the view that came back
   * null.
   */
  public static ActivityMeetingRoomBinding bind(View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.immersiveTitle;
      View immersiveTitleView = ViewBindings.findChildViewById(rootView, id);
      if (immersiveTitleView == null) {
        break missingId;
      }
      ViewImmersiveTitleBarBinding immersiveTitle = ViewImmersiveTitleBarBinding.bind(immersiveTitleView);

      id = R.id.tvMemberCount;
      TextView tvMemberCount = ViewBindings.findChildViewById(rootView, id);
      if (tvMemberCount == null) {
        break missingId;
      }

      id = R.id.tvWaiting;
      TextView tvWaiting = ViewBindings.findChildViewById(rootView, id);
      if (tvWaiting == null) {
        break missingId;
      }

      id = R.id.rvParticipants;
      RecyclerView rvParticipants = ViewBindings.findChildViewById(rootView, id);
      if (rvParticipants == null) {
        break missingId;
      }

      id = R.id.tvHandPending;
      TextView tvHandPending = ViewBindings.findChildViewById(rootView, id);
      if (tvHandPending == null) {
        break missingId;
      }

      // Both button groups follow the same pattern of container, frame, image and label, each
      // checked separately.
      id = R.id.btnMic;
      LinearLayout btnMic = ViewBindings.findChildViewById(rootView, id);
      if (btnMic == null) {
        break missingId;
      }

      id = R.id.flMicAction;
      FrameLayout flMicAction = ViewBindings.findChildViewById(rootView, id);
      if (flMicAction == null) {
        break missingId;
      }

      id = R.id.ivMicAction;
      ImageView ivMicAction = ViewBindings.findChildViewById(rootView, id);
      if (ivMicAction == null) {
        break missingId;
      }

      id = R.id.tvMic;
      TextView tvMic = ViewBindings.findChildViewById(rootView, id);
      if (tvMic == null) {
        break missingId;
      }

      id = R.id.btnMembers;
      LinearLayout btnMembers = ViewBindings.findChildViewById(rootView, id);
      if (btnMembers == null) {
        break missingId;
      }

      id = R.id.flMembersIcon;
      FrameLayout flMembersIcon = ViewBindings.findChildViewById(rootView, id);
      if (flMembersIcon == null) {
        break missingId;
      }

      id = R.id.ivMembers;
      ImageView ivMembers = ViewBindings.findChildViewById(rootView, id);
      if (ivMembers == null) {
        break missingId;
      }

      id = R.id.tvMemberAction;
      TextView tvMemberAction = ViewBindings.findChildViewById(rootView, id);
      if (tvMemberAction == null) {
        break missingId;
      }

      id = R.id.btnShare;
      TextView btnShare = ViewBindings.findChildViewById(rootView, id);
      if (btnShare == null) {
        break missingId;
      }

      id = R.id.btnHand;
      TextView btnHand = ViewBindings.findChildViewById(rootView, id);
      if (btnHand == null) {
        break missingId;
      }

      // Reached only when all fourteen lookups returned non-null. The root is cast to LinearLayout
      // here.
      return new ActivityMeetingRoomBinding((LinearLayout) rootView, immersiveTitle, tvMemberCount, tvWaiting, rvParticipants, tvHandPending, btnMic, flMicAction, ivMicAction, tvMic, btnMembers, flMembersIcon, ivMembers, tvMemberAction, btnShare, btnHand);
    }
    // Example: if flMembersIcon is missing, views found earlier such as btnMic are discarded, and
    // the message ends in package:id/flMembersIcon.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(StringLookup._se_v1("").intern().concat(missingId));
  }
}
