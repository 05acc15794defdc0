/*
 * Binds layout activity_system_maintenance. inflate builds the view tree, and bind resolves its
 * two id-bearing descendants, the title bar and tvMaintenanceText, into the private constructor's
 * fields. The root must be a LinearLayout, and a missing id ends binding with a
 * NullPointerException that names it.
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
import io.openim.android.ouicore.databinding.ViewImmersiveTitleBarBinding;

public final class ActivitySystemMaintenanceBinding implements ViewBinding {
  private final LinearLayout rootView;
  /**
   * Wraps the title bar in its own binding. bind first finds the view with id immersiveTitle, then
   * delegates to ViewImmersiveTitleBarBinding.bind for what lies inside it.
   */
  public final ViewImmersiveTitleBarBinding immersiveTitle;
  public final TextView tvMaintenanceText;
  private ActivitySystemMaintenanceBinding(LinearLayout rootView, ViewImmersiveTitleBarBinding immersiveTitle, TextView tvMaintenanceText) {
    this.rootView = rootView;
    this.immersiveTitle = immersiveTitle;
    this.tvMaintenanceText = tvMaintenanceText;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static ActivitySystemMaintenanceBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ActivitySystemMaintenanceBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false even when attachToParent is true, so the parent only
    // supplies layout params and addView does the attaching.
    View root = inflater.inflate(R.layout.activity_system_maintenance, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ActivitySystemMaintenanceBinding bind(View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.immersiveTitle;
      View immersiveTitleView = ViewBindings.findChildViewById(rootView, id);
      if (immersiveTitleView == null) {
        break missingId;
      }
      ViewImmersiveTitleBarBinding immersiveTitle = ViewImmersiveTitleBarBinding.bind(immersiveTitleView);

      id = R.id.tvMaintenanceText;
      TextView tvMaintenanceText = ViewBindings.findChildViewById(rootView, id);
      if (tvMaintenanceText == null) {
        break missingId;
      }

      return new ActivitySystemMaintenanceBinding((LinearLayout) rootView, immersiveTitle, tvMaintenanceText);
    }
    // Reached only through a break, with id set to the lookup that failed. If immersiveTitle is
    // missing, tvMaintenanceText is never searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(StringLookup._se_v1("").intern().concat(missingId));
  }
}
