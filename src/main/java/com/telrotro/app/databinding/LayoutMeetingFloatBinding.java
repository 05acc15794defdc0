/*
 * Binds the layout_meeting_float layout, a LinearLayout root with four text views: tvLetter,
 * tvTitle, tvTips and one named shrink. The inflate overloads create the tree and hand its root to
 * bind. bind looks up the four ids in that order and returns a binding only when all are present.
 * A missing id raises a NullPointerException naming it.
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

public final class LayoutMeetingFloatBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final TextView tvLetter;

  public final TextView tvTitle;

  public final TextView tvTips;

  public final TextView shrink;

  /**
   * Private; bind passes it four non-null views.
   */
  private LayoutMeetingFloatBinding(LinearLayout rootView, TextView tvLetter, TextView tvTitle, TextView tvTips, TextView shrink) {
    this.rootView = rootView;
    this.tvLetter = tvLetter;
    this.tvTitle = tvTitle;
    this.tvTips = tvTips;
    this.shrink = shrink;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static LayoutMeetingFloatBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater uses parent only for layout params. Attaching is done by addView when
   * attachToParent is true, and parent must then be non-null.
   */
  public static LayoutMeetingFloatBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_meeting_float, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static LayoutMeetingFloatBinding bind(View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.tvLetter;
      TextView tvLetter = ViewBindings.findChildViewById(rootView, id);
      if (tvLetter == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tvTips;
      TextView tvTips = ViewBindings.findChildViewById(rootView, id);
      if (tvTips == null) {
        break missingId;
      }

      // Last of the four lookups, so a binding is built only if this one also succeeds.
      id = R.id.shrink;
      TextView shrink = ViewBindings.findChildViewById(rootView, id);
      if (shrink == null) {
        break missingId;
      }

      return new LayoutMeetingFloatBinding((LinearLayout) rootView, tvLetter, tvTitle, tvTips, shrink);
    }
    // If tvLetter, tvTitle and tvTips are found but shrink is not, id is R.id.shrink at this
    // point.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(StringLookup._se_v1("").intern().concat(missingId));
  }
}
