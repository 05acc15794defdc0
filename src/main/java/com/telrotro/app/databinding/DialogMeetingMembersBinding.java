/*
 * Binds the dialog_meeting_members layout: a LinearLayout root with a back image, a count text and
 * a RecyclerView of members. inflate creates the tree and passes it to bind, which requires the
 * three ids in order. bind builds the binding when all three are found, and otherwise throws with
 * the resource name of the first id that is missing.
 */
package com.telrotro.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import apkmanager.stringen.v1.StringLookup;
import com.telrotro.app.R;

public final class DialogMeetingMembersBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final ImageView ivBack;

  public final TextView tvCount;

  public final RecyclerView rvMembers;

  private DialogMeetingMembersBinding(LinearLayout rootView, ImageView ivBack, TextView tvCount, RecyclerView rvMembers) {
    this.rootView = rootView;
    this.ivBack = ivBack;
    this.tvCount = tvCount;
    this.rvMembers = rvMembers;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static DialogMeetingMembersBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static DialogMeetingMembersBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the root gets layout params, while attaching stays under the
    // attachToParent check.
    View root = inflater.inflate(R.layout.dialog_meeting_members, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static DialogMeetingMembersBinding bind(View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.ivBack;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.tvCount;
      TextView tvCount = ViewBindings.findChildViewById(rootView, id);
      if (tvCount == null) {
        break missingId;
      }

      id = R.id.rvMembers;
      RecyclerView rvMembers = ViewBindings.findChildViewById(rootView, id);
      if (rvMembers == null) {
        break missingId;
      }

      // The root is not cast until this call, so a root of another type throws ClassCastException
      // only after all three lookups succeed.
      return new DialogMeetingMembersBinding((LinearLayout) rootView, ivBack, tvCount, rvMembers);
    }
    // For example, a layout lacking tvCount leaves id at R.id.tvCount, and the message ends with
    // that view's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(StringLookup._se_v1("").intern().concat(missingId));
  }
}
