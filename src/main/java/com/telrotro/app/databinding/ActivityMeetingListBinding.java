/*
 * Binds the activity_meeting_list layout to a holder that exposes its title bar, an llEmpty
 * LinearLayout and an rvMeetings RecyclerView. inflate produces the tree, and bind resolves the
 * three children by id in that order. When one is absent, bind throws a NullPointerException with
 * that id's resource name.
 */
package com.telrotro.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import apkmanager.stringen.v1.StringLookup;
import com.telrotro.app.R;
import io.openim.android.ouicore.databinding.ViewImmersiveTitleBarBinding;

public final class ActivityMeetingListBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final ViewImmersiveTitleBarBinding immersiveTitle;

  public final LinearLayout llEmpty;

  public final RecyclerView rvMeetings;

  private ActivityMeetingListBinding(LinearLayout rootView, ViewImmersiveTitleBarBinding immersiveTitle, LinearLayout llEmpty, RecyclerView rvMeetings) {
    this.rootView = rootView;
    this.immersiveTitle = immersiveTitle;
    this.llEmpty = llEmpty;
    this.rvMeetings = rvMeetings;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Delegates with a null parent and attachToParent false, so the addView call is never reached.
   */
  public static ActivityMeetingListBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ActivityMeetingListBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_meeting_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ActivityMeetingListBinding bind(View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.immersiveTitle;
      View immersiveTitleView = ViewBindings.findChildViewById(rootView, id);
      if (immersiveTitleView == null) {
        break missingId;
      }
      // The title bar is first found as a plain View and then wrapped in its own binding, which
      // exposes the nested layout's children through immersiveTitle.
      ViewImmersiveTitleBarBinding immersiveTitle = ViewImmersiveTitleBarBinding.bind(immersiveTitleView);

      id = R.id.llEmpty;
      LinearLayout llEmpty = ViewBindings.findChildViewById(rootView, id);
      if (llEmpty == null) {
        break missingId;
      }

      id = R.id.rvMeetings;
      RecyclerView rvMeetings = ViewBindings.findChildViewById(rootView, id);
      if (rvMeetings == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws ClassCastException.
      return new ActivityMeetingListBinding((LinearLayout) rootView, immersiveTitle, llEmpty, rvMeetings);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Example: a missing llEmpty stops the walk before rvMeetings is searched, and the message
    // ends in package:id/llEmpty.
    throw new NullPointerException(StringLookup._se_v1("").intern().concat(missingId));
  }
}
