/*
 * Binds item_meeting_participant, the widest layout here: a ShapeTextView letter, a LinearLayout
 * llName, a host image, a FrameLayout flMic, a mic image, and name and speaking texts, all inside
 * a LinearLayout root. inflate builds the row and passes it to bind, which checks seven ids in
 * sequence. bind returns a binding only if each id is found. The search reaches any depth below
 * the root, so a bound view need not be a direct child.
 */
package com.telrotro.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import apkmanager.stringen.v1.StringLookup;
import com.hjq.shape.view.ShapeTextView;
import com.telrotro.app.R;

public final class ItemMeetingParticipantBinding implements ViewBinding {
  private final LinearLayout rootView;

  /**
   * Typed as ShapeTextView from the com.hjq.shape library, so the layout must use that class, not
   * a plain TextView, for this id.
   */
  public final ShapeTextView tvLetter;

  public final LinearLayout llName;

  public final ImageView ivHost;

  public final FrameLayout flMic;

  public final ImageView ivMic;

  public final TextView tvName;

  public final TextView tvSpeaking;

  private ItemMeetingParticipantBinding(LinearLayout rootView, ShapeTextView tvLetter, LinearLayout llName, ImageView ivHost, FrameLayout flMic, ImageView ivMic, TextView tvName, TextView tvSpeaking) {
    this.rootView = rootView;
    this.tvLetter = tvLetter;
    this.llName = llName;
    this.ivHost = ivHost;
    this.flMic = flMic;
    this.ivMic = ivMic;
    this.tvName = tvName;
    this.tvSpeaking = tvSpeaking;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static ItemMeetingParticipantBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ItemMeetingParticipantBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflated detached, so the call returns the participant row; addView below attaches it when
    // asked.
    View root = inflater.inflate(R.layout.item_meeting_participant, parent, false);
    if (attachToParent) {
      // Throws NullPointerException if attachToParent is true but parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  public static ItemMeetingParticipantBinding bind(View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.tvLetter;
      // The assignment casts the found view to ShapeTextView; a different class under this id
      // throws ClassCastException rather than breaking out.
      ShapeTextView tvLetter = ViewBindings.findChildViewById(rootView, id);
      if (tvLetter == null) {
        break missingId;
      }

      id = R.id.llName;
      LinearLayout llName = ViewBindings.findChildViewById(rootView, id);
      if (llName == null) {
        break missingId;
      }

      id = R.id.ivHost;
      ImageView ivHost = ViewBindings.findChildViewById(rootView, id);
      if (ivHost == null) {
        break missingId;
      }

      id = R.id.flMic;
      FrameLayout flMic = ViewBindings.findChildViewById(rootView, id);
      if (flMic == null) {
        break missingId;
      }

      id = R.id.ivMic;
      ImageView ivMic = ViewBindings.findChildViewById(rootView, id);
      if (ivMic == null) {
        break missingId;
      }

      id = R.id.tvName;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tvSpeaking;
      TextView tvSpeaking = ViewBindings.findChildViewById(rootView, id);
      if (tvSpeaking == null) {
        break missingId;
      }

      // Requires a LinearLayout root. By this point all seven child references have passed their
      // null checks.
      return new ItemMeetingParticipantBinding((LinearLayout) rootView, tvLetter, llName, ivHost, flMic, ivMic, tvName, tvSpeaking);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // With seven lookups, only the first failure is reported: missing both ivMic and tvSpeaking
    // yields the name of ivMic.
    throw new NullPointerException(StringLookup._se_v1("").intern().concat(missingId));
  }
}
