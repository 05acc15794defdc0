/*
 * Holds the views of item_meeting_member: letter, name, status and kick texts in a LinearLayout
 * root. The inflate overloads end in bind, which resolves the four ids in declaration order. bind
 * stops at the first absent id and throws, naming it; otherwise it returns a binding whose fields
 * are all set.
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

public final class ItemMeetingMemberBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final TextView tvLetter;

  public final TextView tvName;

  public final TextView tvStatus;

  public final TextView tvKick;

  /**
   * Only bind constructs instances, so the fields are non-null on every binding.
   */
  private ItemMeetingMemberBinding(LinearLayout rootView, TextView tvLetter, TextView tvName, TextView tvStatus, TextView tvKick) {
    this.rootView = rootView;
    this.tvLetter = tvLetter;
    this.tvName = tvName;
    this.tvStatus = tvStatus;
    this.tvKick = tvKick;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static ItemMeetingMemberBinding inflate(LayoutInflater inflater) {
    // Standalone inflation: no parent, no layout params from a container and no attachment.
    return inflate(inflater, null, false);
  }

  public static ItemMeetingMemberBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // false keeps the member row as the returned view, so bind searches under the row.
    View root = inflater.inflate(R.layout.item_meeting_member, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ItemMeetingMemberBinding bind(View rootView) {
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

      id = R.id.tvStatus;
      TextView tvStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvStatus == null) {
        break missingId;
      }

      id = R.id.tvKick;
      TextView tvKick = ViewBindings.findChildViewById(rootView, id);
      if (tvKick == null) {
        break missingId;
      }

      // A root other than LinearLayout fails this cast with ClassCastException.
      return new ItemMeetingMemberBinding((LinearLayout) rootView, tvLetter, tvName, tvStatus, tvKick);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // For instance, a layout without tvStatus throws here with the resource name of tvStatus, and
    // tvKick is never checked.
    throw new NullPointerException(StringLookup._se_v1("").intern().concat(missingId));
  }
}
