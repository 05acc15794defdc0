/*
 * Inflates or wraps layout act_user_qr_layout and exposes its title bar, QR image and scan, save
 * and share text views as typed final fields. Both inflate overloads end in bind. bind looks each
 * view up by id in a fixed order, then either builds the binding through the private constructor
 * or throws an exception that names the first id it could not find. The binding holds only view
 * references, so it is valid only as long as the view tree it was built from.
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

public final class ActUserQrLayoutBinding implements ViewBinding {
  /**
   * Root of the layout, returned by getRoot; bind casts the root view to LinearLayout, so any
   * other root type fails there.
   */
  private final LinearLayout rootView;
  public final ViewImmersiveTitleBarBinding immersiveTitle;
  public final ImageView qrIv;
  public final TextView tvScan;
  public final TextView tvSave;
  public final TextView tvShare;
  /**
   * Private, so instances come only from bind, which passes a non-null view for every argument.
   */
  private ActUserQrLayoutBinding(LinearLayout rootView, ViewImmersiveTitleBarBinding immersiveTitle, ImageView qrIv, TextView tvScan, TextView tvSave, TextView tvShare) {
    this.rootView = rootView;
    this.immersiveTitle = immersiveTitle;
    this.qrIv = qrIv;
    this.tvScan = tvScan;
    this.tvSave = tvSave;
    this.tvShare = tvShare;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a container and is not
   * attached anywhere.
   */
  public static ActUserQrLayoutBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent may be null only when attachToParent is false, because it is used for addView.
   */
  public static ActUserQrLayoutBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // With attach false, inflate returns the layout's own root rather than parent, and bind needs
    // that root; parent still supplies the layout params. The view is then added by hand on the
    // next step.
    View root = inflater.inflate(R.layout.act_user_qr_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ActUserQrLayoutBinding bind(View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.immersiveTitle;
      View immersiveTitleView = ViewBindings.findChildViewById(rootView, id);
      if (immersiveTitleView == null) {
        break missingId;
      }
      // The title bar is an included layout, so its own binding class wraps the found view.
      ViewImmersiveTitleBarBinding immersiveTitle = ViewImmersiveTitleBarBinding.bind(immersiveTitleView);

      id = R.id.qrIv;
      ImageView qrIv = ViewBindings.findChildViewById(rootView, id);
      if (qrIv == null) {
        break missingId;
      }

      id = R.id.tvScan;
      TextView tvScan = ViewBindings.findChildViewById(rootView, id);
      if (tvScan == null) {
        break missingId;
      }

      id = R.id.tvSave;
      TextView tvSave = ViewBindings.findChildViewById(rootView, id);
      if (tvSave == null) {
        break missingId;
      }

      id = R.id.tvShare;
      TextView tvShare = ViewBindings.findChildViewById(rootView, id);
      if (tvShare == null) {
        break missingId;
      }

      // Reached only when all five lookups succeeded.
      return new ActUserQrLayoutBinding((LinearLayout) rootView, immersiveTitle, qrIv, tvScan, tvSave, tvShare);
    }
    // Example: if tvSave is absent, id still holds R.id.tvSave after the break, so the name has
    // the form package:id/tvSave; tvShare is then never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(StringLookup._se_v1("").intern().concat(missingId));
  }
}
