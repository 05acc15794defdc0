/*
 * Binds layout activity_verification_status. The inflate overloads build the view tree and pass
 * its root to bind, which resolves the title bar, ivStatus, tvStatus, tvTips and tvVer in that
 * order and hands them to the private constructor. The root must be a LinearLayout. If any id is
 * absent, bind stops at the first one and throws a NullPointerException whose message ends with
 * that id's resource name.
 */
package com.telrotro.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import apkmanager.stringen.v1.StringLookup;
import com.telrotro.app.R;
import io.openim.android.ouicore.databinding.ViewImmersiveTitleBarBinding;

public final class ActivityVerificationStatusBinding implements ViewBinding {
  private final LinearLayout rootView;
  /**
   * Held as the title bar's own binding, not as a bare view, so its inner views are reached
   * through this field.
   */
  public final ViewImmersiveTitleBarBinding immersiveTitle;
  public final ImageView ivStatus;
  public final TextView tvStatus;
  public final TextView tvTips;
  public final TextView tvVer;
  private ActivityVerificationStatusBinding(LinearLayout rootView, ViewImmersiveTitleBarBinding immersiveTitle, ImageView ivStatus, TextView tvStatus, TextView tvTips, TextView tvVer) {
    this.rootView = rootView;
    this.immersiveTitle = immersiveTitle;
    this.ivStatus = ivStatus;
    this.tvStatus = tvStatus;
    this.tvTips = tvTips;
    this.tvVer = tvVer;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static ActivityVerificationStatusBinding inflate(LayoutInflater inflater) {
    // Uses no parent, so the returned root is detached and its own layout_ attributes are not
    // applied by the inflater.
    return inflate(inflater, null, false);
  }

  public static ActivityVerificationStatusBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_verification_status, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ActivityVerificationStatusBinding bind(View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.immersiveTitle;
      View immersiveTitleView = ViewBindings.findChildViewById(rootView, id);
      if (immersiveTitleView == null) {
        break missingId;
      }
      ViewImmersiveTitleBarBinding immersiveTitle = ViewImmersiveTitleBarBinding.bind(immersiveTitleView);

      id = R.id.ivStatus;
      // The declared type decides the cast findChildViewById performs, so the view with id
      // ivStatus must be an ImageView or a subclass.
      ImageView ivStatus = ViewBindings.findChildViewById(rootView, id);
      if (ivStatus == null) {
        break missingId;
      }

      id = R.id.tvStatus;
      TextView tvStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvStatus == null) {
        break missingId;
      }

      id = R.id.tvTips;
      TextView tvTips = ViewBindings.findChildViewById(rootView, id);
      if (tvTips == null) {
        break missingId;
      }

      id = R.id.tvVer;
      TextView tvVer = ViewBindings.findChildViewById(rootView, id);
      if (tvVer == null) {
        break missingId;
      }

      return new ActivityVerificationStatusBinding((LinearLayout) rootView, immersiveTitle, ivStatus, tvStatus, tvTips, tvVer);
    }
    // Example: ivStatus and tvStatus are found but tvTips is not. Then id holds R.id.tvTips when
    // control leaves the block, the exception names tvTips, and tvVer is never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(StringLookup._se_v1("").intern().concat(missingId));
  }
}
