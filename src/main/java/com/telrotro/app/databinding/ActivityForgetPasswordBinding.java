/*
 * Declares the data-binding fields of the activity_forget_password layout: a title bar, four
 * FormInputField inputs, a question text, two LinearLayout sections and a next button. Instances
 * are never built directly. The factories call ViewDataBinding.inflateInternal or
 * ViewDataBinding.bind with R.layout.activity_forget_password, and the library returns the
 * matching concrete subclass, such as ActivityForgetPasswordBindingImpl, which supplies every view
 * through the protected constructor.
 */
package com.telrotro.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.databinding.ViewDataBinding;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.appcompat.widget.AppCompatButton;
import io.openim.android.ouicore.widget.FormInputField;
import io.openim.android.ouicore.databinding.ViewImmersiveTitleBarBinding;

import com.telrotro.app.R;

public abstract class ActivityForgetPasswordBinding extends ViewDataBinding {
  public final FormInputField answerInputField;

  public final AppCompatButton btnNext;

  /**
   * May be null: ActivityForgetPasswordBindingImpl passes null when the included title bar is not
   * found.
   */
  public final ViewImmersiveTitleBarBinding immersiveTitle;

  public final LinearLayout llQuestion;

  public final LinearLayout llReset;

  public final FormInputField phoneInputField;

  public final FormInputField pwdConfirmInputField;

  public final FormInputField pwdInputField;

  public final TextView tvQuestion;

  /**
   * The parameters are in alphabetical field order, which is the same order the subclass reads
   * array slots 1 to 9.
   */
  protected ActivityForgetPasswordBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FormInputField answerInputField, AppCompatButton btnNext, ViewImmersiveTitleBarBinding immersiveTitle, LinearLayout llQuestion, LinearLayout llReset, FormInputField phoneInputField, FormInputField pwdConfirmInputField, FormInputField pwdInputField, TextView tvQuestion) {
    super(_bindingComponent, _root, _localFieldCount);
    this.answerInputField = answerInputField;
    this.btnNext = btnNext;
    this.immersiveTitle = immersiveTitle;
    this.llQuestion = llQuestion;
    this.llReset = llReset;
    this.phoneInputField = phoneInputField;
    this.pwdConfirmInputField = pwdConfirmInputField;
    this.pwdInputField = pwdInputField;
    this.tvQuestion = tvQuestion;
  }

  public static ActivityForgetPasswordBinding inflate(LayoutInflater inflater) {
    // Uses DataBindingUtil's default component, which is null unless the app has set one.
    return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  public static ActivityForgetPasswordBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityForgetPasswordBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot, Object component) {
    // attachToRoot is passed through to the library, which does the attaching itself rather than
    // calling addView here.
    return androidx.databinding.ViewDataBinding.<ActivityForgetPasswordBinding>inflateInternal(inflater, R.layout.activity_forget_password, root, attachToRoot, component);
  }

  @Deprecated
  public static ActivityForgetPasswordBinding inflate(LayoutInflater inflater,
      Object component) {
    return androidx.databinding.ViewDataBinding.<ActivityForgetPasswordBinding>inflateInternal(inflater, R.layout.activity_forget_password, null, false, component);
  }

  public static ActivityForgetPasswordBinding bind(View view) {
    return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityForgetPasswordBinding bind(View view, Object component) {
    // The cast assumes the view came from activity_forget_password, because the library picks the
    // binding class from that layout id.
    return (ActivityForgetPasswordBinding)bind(component, view, R.layout.activity_forget_password);
  }
}
