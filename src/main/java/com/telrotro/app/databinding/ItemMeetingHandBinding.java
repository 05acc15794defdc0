/*
 * Wraps item_meeting_hand: a letter text, a name text, and reject and approve texts, under a
 * LinearLayout root. inflate creates the row and passes it to bind, which finds the four children
 * in order. bind builds the binding only if all four are there; otherwise it throws with the
 * resource name of the first missing id.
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

public final class ItemMeetingHandBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final TextView tvLetter;

  public final TextView tvName;

  public final TextView tvReject;

  public final TextView tvApprove;

  /**
   * Private; bind is the only caller, and it calls this after the null checks.
   */
  private ItemMeetingHandBinding(LinearLayout rootView, TextView tvLetter, TextView tvName, TextView tvReject, TextView tvApprove) {
    this.rootView = rootView;
    this.tvLetter = tvLetter;
    this.tvName = tvName;
    this.tvReject = tvReject;
    this.tvApprove = tvApprove;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static ItemMeetingHandBinding inflate(LayoutInflater inflater) {
    // Inflates with a null parent, so the row gets no container layout params and is not attached.
    return inflate(inflater, null, false);
  }

  public static ItemMeetingHandBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps the return value the row that bind needs; a true attachToParent
    // also requires a non-null parent.
    View root = inflater.inflate(R.layout.item_meeting_hand, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ItemMeetingHandBinding bind(View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.tvLetter;
      TextView tvLetter = ViewBindings.findChildViewById(rootView, id);
      if (tvLetter == null) {
        break missingId;
      }

      id = R.id.tvName;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tvReject;
      TextView tvReject = ViewBindings.findChildViewById(rootView, id);
      if (tvReject == null) {
        break missingId;
      }

      id = R.id.tvApprove;
      TextView tvApprove = ViewBindings.findChildViewById(rootView, id);
      if (tvApprove == null) {
        break missingId;
      }

      // Assumes the layout root is a LinearLayout; other root types fail this cast.
      return new ItemMeetingHandBinding((LinearLayout) rootView, tvLetter, tvName, tvReject, tvApprove);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // If tvReject and tvApprove are both absent, the break at tvReject means only the name of
    // tvReject is reported.
    throw new NullPointerException(StringLookup._se_v1("").intern().concat(missingId));
  }
}
