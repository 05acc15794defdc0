/*
 * Wraps the view tree of layout activity_friend_broadcast_assistant. inflate builds the tree from
 * the layout resource, and bind finds the title bar, the paged refresh container, the task list
 * and the create button inside it; the private constructor then stores them in public final fields
 * that callers use directly. bind checks the views in a fixed order and throws a
 * NullPointerException at the first one not found, so a returned binding never holds a null field.
 */
package com.telrotro.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import apkmanager.stringen.v1.StringLookup;
import com.drake.brv.PageRefreshLayout;
import com.telrotro.app.R;
import io.openim.android.ouicore.databinding.ViewImmersiveTitleBarBinding;

/** View binding of layout activity_friend_broadcast_assistant (generated form). */
public final class ActivityFriendBroadcastAssistantBinding implements ViewBinding {
  private final LinearLayout rootView;
  /**
   * Holds a nested binding built over the included title bar view, so the title bar's own children
   * are reached through this object rather than through a plain View.
   */
  public final ViewImmersiveTitleBarBinding immersiveTitle;
  public final PageRefreshLayout page;
  public final RecyclerView rvTasks;
  public final TextView btnCreate;
  private ActivityFriendBroadcastAssistantBinding(LinearLayout rootView, ViewImmersiveTitleBarBinding immersiveTitle, PageRefreshLayout page, RecyclerView rvTasks, TextView btnCreate) {
    this.rootView = rootView;
    this.immersiveTitle = immersiveTitle;
    this.page = page;
    this.rvTasks = rvTasks;
    this.btnCreate = btnCreate;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static ActivityFriendBroadcastAssistantBinding inflate(LayoutInflater inflater) {
    // A null parent leaves the inflated root with no layout params from any container until it is
    // added to one.
    return inflate(inflater, null, false);
  }

  public static ActivityFriendBroadcastAssistantBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false lets the parent supply layout params without adding the view.
    // The addView below does the attaching, so parent must be non-null whenever attachToParent is
    // true.
    View root = inflater.inflate(R.layout.activity_friend_broadcast_assistant, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ActivityFriendBroadcastAssistantBinding bind(View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.immersiveTitle;
      View immersiveTitleView = ViewBindings.findChildViewById(rootView, id);
      if (immersiveTitleView == null) {
        break missingId;
      }
      ViewImmersiveTitleBarBinding immersiveTitle = ViewImmersiveTitleBarBinding.bind(immersiveTitleView);

      id = R.id.page;
      PageRefreshLayout page = ViewBindings.findChildViewById(rootView, id);
      if (page == null) {
        break missingId;
      }

      id = R.id.rvTasks;
      RecyclerView rvTasks = ViewBindings.findChildViewById(rootView, id);
      if (rvTasks == null) {
        break missingId;
      }

      id = R.id.btnCreate;
      TextView btnCreate = ViewBindings.findChildViewById(rootView, id);
      if (btnCreate == null) {
        break missingId;
      }

      return new ActivityFriendBroadcastAssistantBinding((LinearLayout) rootView, immersiveTitle, page, rvTasks, btnCreate);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(StringLookup._se_v1("").intern().concat(missingId));
  }
}
