/*
 * Inflates or wraps the activity_change_password layout and keeps direct references to its title
 * bar, three SetPwdInput fields, a recovery row and two text views, so callers need no
 * findViewById. Both inflate overloads end in bind. bind looks up every child id in a fixed order
 * and returns a fully filled instance, or throws NullPointerException naming the first id it could
 * not find. The included title bar is held as its own ViewImmersiveTitleBarBinding rather than as
 * a plain View.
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
import com.telrotro.shybase.view.SetPwdInput;
import io.openim.android.ouicore.databinding.ViewImmersiveTitleBarBinding;

public final class ActivityChangePasswordBinding implements ViewBinding {
  private final LinearLayout rootView;
  /**
   * Built by bind from the view found under R.id.immersiveTitle, so its inner views are reached
   * through this nested binding.
   */
  public final ViewImmersiveTitleBarBinding immersiveTitle;
  public final SetPwdInput pwdOld;
  public final SetPwdInput pwdNew;
  public final SetPwdInput pwdAgain;
  public final LinearLayout rowRecoverPassword;
  public final TextView tvFind;
  public final TextView tvSure;
  private ActivityChangePasswordBinding(LinearLayout rootView, ViewImmersiveTitleBarBinding immersiveTitle, SetPwdInput pwdOld, SetPwdInput pwdNew, SetPwdInput pwdAgain, LinearLayout rowRecoverPassword, TextView tvFind, TextView tvSure) {
    this.rootView = rootView;
    this.immersiveTitle = immersiveTitle;
    this.pwdOld = pwdOld;
    this.pwdNew = pwdNew;
    this.pwdAgain = pwdAgain;
    this.rowRecoverPassword = rowRecoverPassword;
    this.tvFind = tvFind;
    this.tvSure = tvSure;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static ActivityChangePasswordBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ActivityChangePasswordBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false so the call returns the layout's own root rather than
    // parent. Attaching is done by hand afterward, so parent must be non-null when attachToParent
    // is true, or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.activity_change_password, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ActivityChangePasswordBinding bind(View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    // Each lookup stores its id in id before searching, so on a break the variable still holds the
    // failed id; if pwdNew is absent, id is R.id.pwdNew when control reaches the throw.
    missingId: {
      id = R.id.immersiveTitle;
      View immersiveTitleView = ViewBindings.findChildViewById(rootView, id);
      if (immersiveTitleView == null) {
        break missingId;
      }
      ViewImmersiveTitleBarBinding immersiveTitle = ViewImmersiveTitleBarBinding.bind(immersiveTitleView);

      id = R.id.pwdOld;
      SetPwdInput pwdOld = ViewBindings.findChildViewById(rootView, id);
      if (pwdOld == null) {
        break missingId;
      }

      id = R.id.pwdNew;
      SetPwdInput pwdNew = ViewBindings.findChildViewById(rootView, id);
      if (pwdNew == null) {
        break missingId;
      }

      id = R.id.pwdAgain;
      SetPwdInput pwdAgain = ViewBindings.findChildViewById(rootView, id);
      if (pwdAgain == null) {
        break missingId;
      }

      id = R.id.rowRecoverPassword;
      LinearLayout rowRecoverPassword = ViewBindings.findChildViewById(rootView, id);
      if (rowRecoverPassword == null) {
        break missingId;
      }

      id = R.id.tvFind;
      TextView tvFind = ViewBindings.findChildViewById(rootView, id);
      if (tvFind == null) {
        break missingId;
      }

      id = R.id.tvSure;
      TextView tvSure = ViewBindings.findChildViewById(rootView, id);
      if (tvSure == null) {
        break missingId;
      }

      // Casts the root to LinearLayout, so a layout whose top view is another type fails here with
      // ClassCastException.
      return new ActivityChangePasswordBinding((LinearLayout) rootView, immersiveTitle, pwdOld, pwdNew, pwdAgain, rowRecoverPassword, tvFind, tvSure);
    }
    // Turns the numeric id into its full resource name and appends it to a prefix from
    // StringLookup, so the error names the view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(StringLookup._se_v1("").intern().concat(missingId));
  }
}
