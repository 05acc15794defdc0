/*
 * Holds the views of the log list screen: the included title bar, a RecyclerView of logs and a
 * TextView for the empty state. The inflate methods create the layout and delegate to bind. bind
 * resolves each id in turn and throws a NullPointerException naming the first id it cannot find,
 * so a returned instance never has null fields.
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
import com.telrotro.app.R;
import io.openim.android.ouicore.databinding.ViewImmersiveTitleBarBinding;

public final class ActivityImLogViewerBinding implements ViewBinding {
  private final LinearLayout rootView;
  public final ViewImmersiveTitleBarBinding immersiveTitle;
  public final RecyclerView rvLogs;
  public final TextView tvEmpty;
  private ActivityImLogViewerBinding(LinearLayout rootView, ViewImmersiveTitleBarBinding immersiveTitle, RecyclerView rvLogs, TextView tvEmpty) {
    this.rootView = rootView;
    this.immersiveTitle = immersiveTitle;
    this.rvLogs = rvLogs;
    this.tvEmpty = tvEmpty;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Same as the three-argument form with a null parent and no attachment.
   */
  public static ActivityImLogViewerBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ActivityImLogViewerBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches by itself, because an attaching inflate would return the parent
    // instead of the layout root. The explicit addView keeps bind working on the inflated root.
    View root = inflater.inflate(R.layout.activity_im_log_viewer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Views are checked in the order immersiveTitle, rvLogs, tvEmpty, and the first one absent is
   * the one named in the exception.
   */
  public static ActivityImLogViewerBinding bind(View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.immersiveTitle;
      View immersiveTitleView = ViewBindings.findChildViewById(rootView, id);
      if (immersiveTitleView == null) {
        break missingId;
      }
      ViewImmersiveTitleBarBinding immersiveTitle = ViewImmersiveTitleBarBinding.bind(immersiveTitleView);

      id = R.id.rvLogs;
      RecyclerView rvLogs = ViewBindings.findChildViewById(rootView, id);
      if (rvLogs == null) {
        break missingId;
      }

      id = R.id.tvEmpty;
      TextView tvEmpty = ViewBindings.findChildViewById(rootView, id);
      if (tvEmpty == null) {
        break missingId;
      }

      return new ActivityImLogViewerBinding((LinearLayout) rootView, immersiveTitle, rvLogs, tvEmpty);
    }
    // id holds the value assigned just before the failing lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(StringLookup._se_v1("").intern().concat(missingId));
  }
}
