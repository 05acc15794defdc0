/*
 * Binds the five child views of the password-input layout to typed fields. inflate attaches the
 * layout to a parent that must not be null, then binds that parent, so the parent becomes the
 * root. bind looks up each child by id in a fixed order. It either returns a binding that holds
 * all five views or throws with the resource name of the first missing id.
 */
package com.telrotro.shybase.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import apkmanager.stringen.v1.StringLookup;
import com.telrotro.shybase.R;

public final class ViewSetPwdInputBinding implements ViewBinding {
  /**
   * Holds the view bind received. Through inflate this is the parent itself, because two-argument
   * LayoutInflater.inflate attaches the layout to that parent.
   */
  private final View rootView;

  public final TextView tvTop;

  public final LinearLayout pwdLayout;

  public final EditText etPwd;

  public final ImageView ivEye;

  public final TextView tvTip;

  private ViewSetPwdInputBinding(View rootView, TextView tvTop, LinearLayout pwdLayout, EditText etPwd, ImageView ivEye, TextView tvTip) {
    this.rootView = rootView;
    this.tvTop = tvTop;
    this.pwdLayout = pwdLayout;
    this.etPwd = etPwd;
    this.ivEye = ivEye;
    this.tvTip = tvTip;
  }

  @Override
  public View getRoot() {
    return rootView;
  }

  public static ViewSetPwdInputBinding inflate(LayoutInflater inflater, ViewGroup parent) {
    // The parent is required: the layout's views are attached to it and then found beneath it, so
    // this class has no detached form.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.view_set_pwd_input, parent);
    return bind(parent);
  }

  public static ViewSetPwdInputBinding bind(View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.tvTop;
      TextView tvTop = ViewBindings.findChildViewById(rootView, id);
      if (tvTop == null) {
        break missingId;
      }

      id = R.id.pwdLayout;
      LinearLayout pwdLayout = ViewBindings.findChildViewById(rootView, id);
      if (pwdLayout == null) {
        break missingId;
      }

      id = R.id.etPwd;
      EditText etPwd = ViewBindings.findChildViewById(rootView, id);
      if (etPwd == null) {
        break missingId;
      }

      id = R.id.ivEye;
      ImageView ivEye = ViewBindings.findChildViewById(rootView, id);
      if (ivEye == null) {
        break missingId;
      }

      id = R.id.tvTip;
      TextView tvTip = ViewBindings.findChildViewById(rootView, id);
      if (tvTip == null) {
        break missingId;
      }

      return new ViewSetPwdInputBinding((View) rootView, tvTop, pwdLayout, etPwd, ivEye, tvTip);
    }
    // Reached only through a break, so id still holds the first id whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    // The exception message is the looked-up prefix followed by that resource name.
    throw new NullPointerException(StringLookup._se_v1("").intern().concat(missingId));
  }
}
