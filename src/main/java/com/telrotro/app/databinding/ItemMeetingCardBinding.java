/*
 * Exposes the views of item_meeting_card: title, time and status texts, a share image and a
 * start-meeting text, in a LinearLayout root. Every path to an instance runs through bind, reached
 * either directly or from the inflate overloads after LayoutInflater has built the row. bind looks
 * up the five ids in a fixed sequence and constructs the binding only when none of them is
 * missing.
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

/**
 * Typed view holder for item_meeting_card. Its public fields are never null, because construction
 * happens only after bind has checked each one.
 */
public final class ItemMeetingCardBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final TextView tvTitle;

  public final TextView tvTime;

  public final TextView tvStatus;

  /**
   * The only ImageView here; bind fails with ClassCastException if the view with this id is of
   * another type.
   */
  public final ImageView ivShare;

  public final TextView tvStartMeeting;

  private ItemMeetingCardBinding(LinearLayout rootView, TextView tvTitle, TextView tvTime, TextView tvStatus, ImageView ivShare, TextView tvStartMeeting) {
    this.rootView = rootView;
    this.tvTitle = tvTitle;
    this.tvTime = tvTime;
    this.tvStatus = tvStatus;
    this.ivShare = ivShare;
    this.tvStartMeeting = tvStartMeeting;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static ItemMeetingCardBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ItemMeetingCardBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // The row is inflated detached so that this call returns it rather than parent; attachToParent
    // is honored on the next lines.
    View root = inflater.inflate(R.layout.item_meeting_card, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  public static ItemMeetingCardBinding bind(View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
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

      id = R.id.tvStatus;
      TextView tvStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvStatus == null) {
        break missingId;
      }

      id = R.id.ivShare;
      ImageView ivShare = ViewBindings.findChildViewById(rootView, id);
      if (ivShare == null) {
        break missingId;
      }

      id = R.id.tvStartMeeting;
      TextView tvStartMeeting = ViewBindings.findChildViewById(rootView, id);
      if (tvStartMeeting == null) {
        break missingId;
      }

      // The cast fails unless the layout root is a LinearLayout.
      return new ItemMeetingCardBinding((LinearLayout) rootView, tvTitle, tvTime, tvStatus, ivShare, tvStartMeeting);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The reported name is for the id assigned just before the failed lookup; ids after it are
    // never checked.
    throw new NullPointerException(StringLookup._se_v1("").intern().concat(missingId));
  }
}
