/*
 * Holds the views of the meeting creation form: the title bar, a title field, a start-time row
 * with its text, two switches and a submit control. The inflate methods inflate without attaching,
 * add the root to a parent only when asked, and then call bind. bind looks up seven views by id in
 * field order and wraps the title bar in its own binding. It returns an instance only when all are
 * found, and otherwise throws a NullPointerException naming the first missing id.
 */
package com.telrotro.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import apkmanager.stringen.v1.StringLookup;
import com.telrotro.app.R;
import io.openim.android.ouicore.databinding.ViewImmersiveTitleBarBinding;

public final class ActivityMeetingCreateBinding implements ViewBinding {
  /**
   * The root is a LinearLayout, and bind casts the given view to that type.
   */
  private final LinearLayout rootView;

  public final ViewImmersiveTitleBarBinding immersiveTitle;

  public final EditText etTitle;

  /**
   * Both the row container and the tvStartAt text are bound, so the row and the text can be
   * handled separately.
   */
  public final LinearLayout rowStartAt;

  public final TextView tvStartAt;

  /**
   * The two switches are appcompat SwitchCompat views, so checked state is read from them through
   * that type.
   */
  public final SwitchCompat switchDefaultMute;

  public final SwitchCompat switchAutoJoin;

  public final TextView tvSubmit;

  private ActivityMeetingCreateBinding(LinearLayout rootView, ViewImmersiveTitleBarBinding immersiveTitle, EditText etTitle, LinearLayout rowStartAt, TextView tvStartAt, SwitchCompat switchDefaultMute, SwitchCompat switchAutoJoin, TextView tvSubmit) {
    this.rootView = rootView;
    this.immersiveTitle = immersiveTitle;
    this.etTitle = etTitle;
    this.rowStartAt = rowStartAt;
    this.tvStartAt = tvStartAt;
    this.switchDefaultMute = switchDefaultMute;
    this.switchAutoJoin = switchAutoJoin;
    this.tvSubmit = tvSubmit;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Equivalent to inflate(inflater, null, false).
   */
  public static ActivityMeetingCreateBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ActivityMeetingCreateBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // With false passed here, parent only supplies layout params and the layout root is what
    // reaches bind. attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_meeting_create, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups stop at the first missing view, so if both switches are absent, only switchDefaultMute
   * is named.
   */
  public static ActivityMeetingCreateBinding bind(View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.immersiveTitle;
      View immersiveTitleView = ViewBindings.findChildViewById(rootView, id);
      if (immersiveTitleView == null) {
        break missingId;
      }
      ViewImmersiveTitleBarBinding immersiveTitle = ViewImmersiveTitleBarBinding.bind(immersiveTitleView);

      id = R.id.etTitle;
      EditText etTitle = ViewBindings.findChildViewById(rootView, id);
      if (etTitle == null) {
        break missingId;
      }

      id = R.id.rowStartAt;
      LinearLayout rowStartAt = ViewBindings.findChildViewById(rootView, id);
      if (rowStartAt == null) {
        break missingId;
      }

      id = R.id.tvStartAt;
      TextView tvStartAt = ViewBindings.findChildViewById(rootView, id);
      if (tvStartAt == null) {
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

      id = R.id.tvSubmit;
      TextView tvSubmit = ViewBindings.findChildViewById(rootView, id);
      if (tvSubmit == null) {
        break missingId;
      }

      // The argument order must match the constructor's, and the two SwitchCompat arguments would
      // compile even if swapped.
      return new ActivityMeetingCreateBinding((LinearLayout) rootView, immersiveTitle, etTitle, rowStartAt, tvStartAt, switchDefaultMute, switchAutoJoin, tvSubmit);
    }
    // id still holds the value set before the failing lookup, and getResourceName turns it into a
    // readable resource name.
    String missingId = rootView.getResources().getResourceName(id);
    // The message is the StringLookup result followed by that resource name.
    throw new NullPointerException(StringLookup._se_v1("").intern().concat(missingId));
  }
}
