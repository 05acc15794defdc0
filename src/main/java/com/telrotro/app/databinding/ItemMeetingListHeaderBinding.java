/*
 * Binds item_meeting_list_header, whose LinearLayout root holds three TextViews named cardCreate,
 * cardJoin and tvMeetingHistory. inflate builds the layout and delegates to bind, which checks the
 * three ids in turn. bind returns a binding only when all three are present and otherwise throws,
 * naming the first one missing.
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

public final class ItemMeetingListHeaderBinding implements ViewBinding {
  private final LinearLayout rootView;

  /**
   * Declared as TextView, so the view with id cardCreate must be a TextView or a subclass of it
   * for bind to succeed.
   */
  public final TextView cardCreate;

  public final TextView cardJoin;

  public final TextView tvMeetingHistory;

  private ItemMeetingListHeaderBinding(LinearLayout rootView, TextView cardCreate, TextView cardJoin, TextView tvMeetingHistory) {
    this.rootView = rootView;
    this.cardCreate = cardCreate;
    this.cardJoin = cardJoin;
    this.tvMeetingHistory = tvMeetingHistory;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static ItemMeetingListHeaderBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ItemMeetingListHeaderBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // With attachToRoot true, LayoutInflater would return parent instead of the header, so false
    // is passed and the attaching is done by hand.
    View root = inflater.inflate(R.layout.item_meeting_list_header, parent, false);
    if (attachToParent) {
      // parent must not be null here.
      parent.addView(root);
    }
    return bind(root);
  }

  public static ItemMeetingListHeaderBinding bind(View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.cardCreate;
      TextView cardCreate = ViewBindings.findChildViewById(rootView, id);
      if (cardCreate == null) {
        break missingId;
      }

      id = R.id.cardJoin;
      TextView cardJoin = ViewBindings.findChildViewById(rootView, id);
      if (cardJoin == null) {
        break missingId;
      }

      id = R.id.tvMeetingHistory;
      TextView tvMeetingHistory = ViewBindings.findChildViewById(rootView, id);
      if (tvMeetingHistory == null) {
        break missingId;
      }

      // The header root must be a LinearLayout for this cast.
      return new ItemMeetingListHeaderBinding((LinearLayout) rootView, cardCreate, cardJoin, tvMeetingHistory);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The thrown message names only the first of the three ids that was not found.
    throw new NullPointerException(StringLookup._se_v1("").intern().concat(missingId));
  }
}
