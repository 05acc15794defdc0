/*
 * Gives the meeting-join screen typed access to its views: a title bar, four text views, two
 * SwitchCompat toggles, an apply text view, a waiting LinearLayout and its cancel text view.
 * inflate creates the activity_meeting_join tree, adds it to a parent if asked, and passes it to
 * bind. bind resolves the ten views by id, one after another. Binding either returns a holder in
 * which each looked-up view is non-null, or throws a NullPointerException naming the first id it
 * could not find.
 */
package com.telrotro.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import apkmanager.stringen.v1.StringLookup;
import com.telrotro.app.R;
import io.openim.android.ouicore.databinding.ViewImmersiveTitleBarBinding;

public final class ActivityMeetingJoinBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final ViewImmersiveTitleBarBinding immersiveTitle;

  public final TextView tvTitle;

  public final TextView tvTime;

  public final TextView tvMeetingNumber;

  public final TextView tvNickname;

  /**
   * SwitchCompat found by id switchDefaultMute. The holder exposes only the widget, so callers
   * read and set its checked state themselves.
   */
  public final SwitchCompat switchDefaultMute;

  public final SwitchCompat switchAutoJoin;

  public final TextView tvApply;

  public final LinearLayout llWaiting;

  public final TextView tvCancelWait;

  /**
   * Private: only bind supplies the arguments, and only after all lookups succeed.
   */
  private ActivityMeetingJoinBinding(LinearLayout rootView, ViewImmersiveTitleBarBinding immersiveTitle, TextView tvTitle, TextView tvTime, TextView tvMeetingNumber, TextView tvNickname, SwitchCompat switchDefaultMute, SwitchCompat switchAutoJoin, TextView tvApply, LinearLayout llWaiting, TextView tvCancelWait) {
    this.rootView = rootView;
    this.immersiveTitle = immersiveTitle;
    this.tvTitle = tvTitle;
    this.tvTime = tvTime;
    this.tvMeetingNumber = tvMeetingNumber;
    this.tvNickname = tvNickname;
    this.switchDefaultMute = switchDefaultMute;
    this.switchAutoJoin = switchAutoJoin;
    this.tvApply = tvApply;
    this.llWaiting = llWaiting;
    this.tvCancelWait = tvCancelWait;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * The single-argument form inflates with no parent. The root therefore gets no layout params
   * from a parent and stays detached.
   */
  public static ActivityMeetingJoinBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ActivityMeetingJoinBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_meeting_join, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The first null result stops the walk before later ids are tried. Only one missing view is ever
   * reported, even when several are absent.
   */
  public static ActivityMeetingJoinBinding bind(View rootView) {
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

      id = R.id.tvNickname;
      TextView tvNickname = ViewBindings.findChildViewById(rootView, id);
      if (tvNickname == null) {
        break missingId;
      }

      id = R.id.switchDefaultMute;
      SwitchCompat switchDefaultMute = ViewBindings.findChildViewById(rootView, id);
      if (switchDefaultMute == null) {
        break missingId;
      }

      id = R.id.switchAutoJoin;
      SwitchCompat switchAutoJoin = ViewBindings.findChildViewById(rootView, id);
      if (switchAutoJoin == null) {
        break missingId;
      }

      id = R.id.tvApply;
      TextView tvApply = ViewBindings.findChildViewById(rootView, id);
      if (tvApply == null) {
        break missingId;
      }

      id = R.id.llWaiting;
      LinearLayout llWaiting = ViewBindings.findChildViewById(rootView, id);
      if (llWaiting == null) {
        break missingId;
      }

      id = R.id.tvCancelWait;
      TextView tvCancelWait = ViewBindings.findChildViewById(rootView, id);
      if (tvCancelWait == null) {
        break missingId;
      }

      // The root is cast without a check. A root that is not a LinearLayout throws
      // ClassCastException here.
      return new ActivityMeetingJoinBinding((LinearLayout) rootView, immersiveTitle, tvTitle, tvTime, tvMeetingNumber, tvNickname, switchDefaultMute, switchAutoJoin, tvApply, llWaiting, tvCancelWait);
    }
    // Example: if both switchAutoJoin and tvApply are missing, the walk stops at switchAutoJoin,
    // and the message ends in package:id/switchAutoJoin.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(StringLookup._se_v1("").intern().concat(missingId));
  }
}
