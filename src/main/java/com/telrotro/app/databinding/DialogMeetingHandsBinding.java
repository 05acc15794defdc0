/*
 * Binds the dialog_meeting_hands layout: a LinearLayout root holding a back image, a count text,
 * an empty-state text and a RecyclerView. inflate creates the tree and passes it to bind, which
 * checks the four ids in order. bind builds the binding only when all four are present, and
 * otherwise throws naming the first id that is missing.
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

public final class DialogMeetingHandsBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final ImageView ivBack;

  public final TextView tvCount;

  public final TextView tvEmpty;

  public final RecyclerView rvHands;

  private DialogMeetingHandsBinding(LinearLayout rootView, ImageView ivBack, TextView tvCount, TextView tvEmpty, RecyclerView rvHands) {
    this.rootView = rootView;
    this.ivBack = ivBack;
    this.tvCount = tvCount;
    this.tvEmpty = tvEmpty;
    this.rvHands = rvHands;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static DialogMeetingHandsBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static DialogMeetingHandsBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here. Attachment happens below, so the value returned
    // is the new root and not the parent.
    View root = inflater.inflate(R.layout.dialog_meeting_hands, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * tvEmpty and rvHands are both required, so a layout without the empty text fails here even when
   * the list is present.
   */
  public static DialogMeetingHandsBinding bind(View rootView) {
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

      id = R.id.tvEmpty;
      TextView tvEmpty = ViewBindings.findChildViewById(rootView, id);
      if (tvEmpty == null) {
        break missingId;
      }

      id = R.id.rvHands;
      RecyclerView rvHands = ViewBindings.findChildViewById(rootView, id);
      if (rvHands == null) {
        break missingId;
      }

      return new DialogMeetingHandsBinding((LinearLayout) rootView, ivBack, tvCount, tvEmpty, rvHands);
    }
    // For example, when the first three views are found but the list is not, id is R.id.rvHands
    // and the message ends with that resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(StringLookup._se_v1("").intern().concat(missingId));
  }
}
