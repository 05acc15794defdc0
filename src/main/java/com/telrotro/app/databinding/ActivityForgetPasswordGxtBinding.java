/*
 * Declares the data-binding fields of the activity_forget_password_gxt layout: a title bar, six
 * FormInputField inputs, a captcha ImageView, a tvCodeChange text and a submit button. Every
 * factory goes through ViewDataBinding with R.layout.activity_forget_password_gxt, and uses the
 * default component unless one is given. The library then builds the concrete subclass, such as
 * ActivityForgetPasswordGxtBindingImpl, which hands the resolved views to the protected
 * constructor.
 */
package com.telrotro.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.databinding.ViewDataBinding;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.appcompat.widget.AppCompatButton;
import io.openim.android.ouicore.widget.FormInputField;
import io.openim.android.ouicore.databinding.ViewImmersiveTitleBarBinding;

import com.telrotro.app.R;

public abstract class ActivityForgetPasswordGxtBinding extends ViewDataBinding {
  public final AppCompatButton btnSubmit;

  /**
   * Only the view reference is held; this class loads no image into it.
   */
  public final ImageView captchaIv;

  public final FormInputField codeInputField;

  public final FormInputField idNumInputField;

  /**
   * Can be null, because ActivityForgetPasswordGxtBindingImpl passes null when the title bar
   * include is not found.
   */
  public final ViewImmersiveTitleBarBinding immersiveTitle;

  public final FormInputField phoneInputField;

  public final FormInputField pwdConfirmInputField;

  public final FormInputField pwdInputField;

  public final FormInputField realNameInputField;

  public final TextView tvCodeChange;

  /**
   * The parameters arrive in alphabetical field order, matching the array slots 1 to 10 that the
   * subclass reads.
   */
  protected ActivityForgetPasswordGxtBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatButton btnSubmit, ImageView captchaIv, FormInputField codeInputField, FormInputField idNumInputField, ViewImmersiveTitleBarBinding immersiveTitle, FormInputField phoneInputField, FormInputField pwdConfirmInputField, FormInputField pwdInputField, FormInputField realNameInputField, TextView tvCodeChange) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnSubmit = btnSubmit;
    this.captchaIv = captchaIv;
    this.codeInputField = codeInputField;
    this.idNumInputField = idNumInputField;
    this.immersiveTitle = immersiveTitle;
    this.phoneInputField = phoneInputField;
    this.pwdConfirmInputField = pwdConfirmInputField;
    this.pwdInputField = pwdInputField;
    this.realNameInputField = realNameInputField;
    this.tvCodeChange = tvCodeChange;
  }

  public static ActivityForgetPasswordGxtBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  public static ActivityForgetPasswordGxtBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot) {
    // Fills in the default component so this overload, like the others, ends in an inflateInternal
    // call.
    return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityForgetPasswordGxtBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot, Object component) {
    return androidx.databinding.ViewDataBinding.<ActivityForgetPasswordGxtBinding>inflateInternal(inflater, R.layout.activity_forget_password_gxt, root, attachToRoot, component);
  }

  @Deprecated
  public static ActivityForgetPasswordGxtBinding inflate(LayoutInflater inflater,
      Object component) {
    // No parent is given, so the result is not attached and the root's layout params come from no
    // container.
    return androidx.databinding.ViewDataBinding.<ActivityForgetPasswordGxtBinding>inflateInternal(inflater, R.layout.activity_forget_password_gxt, null, false, component);
  }

  public static ActivityForgetPasswordGxtBinding bind(View view) {
    return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityForgetPasswordGxtBinding bind(View view, Object component) {
    // The cast relies on the library mapping this layout id to a subclass of this type.
    return (ActivityForgetPasswordGxtBinding)bind(component, view, R.layout.activity_forget_password_gxt);
  }
}
