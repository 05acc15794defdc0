/*
 * Binds the layout_login_content layout, a LinearLayout root holding text views, a form container,
 * six FormInputField inputs, a code row, a captcha image and a remember-account check box. The
 * inflate overloads create the tree and pass its root to bind. bind resolves all thirteen ids in a
 * fixed order and builds the binding only if each is found. Every lookup starts from the root, not
 * from the container views, and the first missing id ends the search with a NullPointerException.
 * The binding holds no state beyond its final fields.
 */
package com.telrotro.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import apkmanager.stringen.v1.StringLookup;
import io.openim.android.ouicore.widget.FormInputField;
import com.telrotro.app.R;

public final class LayoutLoginContentBinding implements ViewBinding {
  /**
   * bind casts its argument to LinearLayout, so the layout's top element must be one, or a
   * ClassCastException follows the thirteen lookups.
   */
  private final LinearLayout rootView;

  public final TextView loginTv;

  public final TextView registerTv;

  public final RelativeLayout rlFormLayout;

  /**
   * findChildViewById is generic, so a view with this id that is not a FormInputField fails with
   * ClassCastException at its assignment in bind.
   */
  public final FormInputField usernameInputField;

  public final FormInputField pwdInputField;

  public final FormInputField pwdConfirmInputField;

  public final FormInputField nicknameInputField;

  public final FormInputField inviteInputField;

  public final LinearLayout llCode;

  public final FormInputField codeInputField;

  public final ImageView captchaIv;

  public final TextView tvCodeChange;

  public final CheckBox rememberAccountCb;

  /**
   * Private; bind calls it only after all thirteen references have passed their null checks.
   */
  private LayoutLoginContentBinding(LinearLayout rootView, TextView loginTv, TextView registerTv, RelativeLayout rlFormLayout, FormInputField usernameInputField, FormInputField pwdInputField, FormInputField pwdConfirmInputField, FormInputField nicknameInputField, FormInputField inviteInputField, LinearLayout llCode, FormInputField codeInputField, ImageView captchaIv, TextView tvCodeChange, CheckBox rememberAccountCb) {
    this.rootView = rootView;
    this.loginTv = loginTv;
    this.registerTv = registerTv;
    this.rlFormLayout = rlFormLayout;
    this.usernameInputField = usernameInputField;
    this.pwdInputField = pwdInputField;
    this.pwdConfirmInputField = pwdConfirmInputField;
    this.nicknameInputField = nicknameInputField;
    this.inviteInputField = inviteInputField;
    this.llCode = llCode;
    this.codeInputField = codeInputField;
    this.captchaIv = captchaIv;
    this.tvCodeChange = tvCodeChange;
    this.rememberAccountCb = rememberAccountCb;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static LayoutLoginContentBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent supplies layout params while attachToRoot stays false. addView attaches the root only
   * when attachToParent is true, which then needs a non-null parent.
   */
  public static LayoutLoginContentBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_login_content, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static LayoutLoginContentBinding bind(View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.loginTv;
      TextView loginTv = ViewBindings.findChildViewById(rootView, id);
      if (loginTv == null) {
        break missingId;
      }

      id = R.id.registerTv;
      TextView registerTv = ViewBindings.findChildViewById(rootView, id);
      if (registerTv == null) {
        break missingId;
      }

      id = R.id.rlFormLayout;
      RelativeLayout rlFormLayout = ViewBindings.findChildViewById(rootView, id);
      if (rlFormLayout == null) {
        break missingId;
      }

      id = R.id.usernameInputField;
      FormInputField usernameInputField = ViewBindings.findChildViewById(rootView, id);
      if (usernameInputField == null) {
        break missingId;
      }

      id = R.id.pwdInputField;
      FormInputField pwdInputField = ViewBindings.findChildViewById(rootView, id);
      if (pwdInputField == null) {
        break missingId;
      }

      id = R.id.pwdConfirmInputField;
      FormInputField pwdConfirmInputField = ViewBindings.findChildViewById(rootView, id);
      if (pwdConfirmInputField == null) {
        break missingId;
      }

      id = R.id.nicknameInputField;
      FormInputField nicknameInputField = ViewBindings.findChildViewById(rootView, id);
      if (nicknameInputField == null) {
        break missingId;
      }

      id = R.id.inviteInputField;
      FormInputField inviteInputField = ViewBindings.findChildViewById(rootView, id);
      if (inviteInputField == null) {
        break missingId;
      }

      // llCode and codeInputField are each resolved from rootView, so finding codeInputField does
      // not depend on the llCode reference.
      id = R.id.llCode;
      LinearLayout llCode = ViewBindings.findChildViewById(rootView, id);
      if (llCode == null) {
        break missingId;
      }

      id = R.id.codeInputField;
      FormInputField codeInputField = ViewBindings.findChildViewById(rootView, id);
      if (codeInputField == null) {
        break missingId;
      }

      id = R.id.captchaIv;
      ImageView captchaIv = ViewBindings.findChildViewById(rootView, id);
      if (captchaIv == null) {
        break missingId;
      }

      id = R.id.tvCodeChange;
      TextView tvCodeChange = ViewBindings.findChildViewById(rootView, id);
      if (tvCodeChange == null) {
        break missingId;
      }

      id = R.id.rememberAccountCb;
      CheckBox rememberAccountCb = ViewBindings.findChildViewById(rootView, id);
      if (rememberAccountCb == null) {
        break missingId;
      }

      return new LayoutLoginContentBinding((LinearLayout) rootView, loginTv, registerTv, rlFormLayout, usernameInputField, pwdInputField, pwdConfirmInputField, nicknameInputField, inviteInputField, llCode, codeInputField, captchaIv, tvCodeChange, rememberAccountCb);
    }
    // For example, if the first ten views are found but captchaIv is not, id is R.id.captchaIv and
    // its full name has the form package:id/captchaIv.
    String missingId = rootView.getResources().getResourceName(id);
    // The message is the text from StringLookup._se_v1 with that resource name appended.
    throw new NullPointerException(StringLookup._se_v1("").intern().concat(missingId));
  }
}
