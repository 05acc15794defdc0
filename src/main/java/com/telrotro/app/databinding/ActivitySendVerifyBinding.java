/*
 * Declares the data-binding class for the send-verify layout: the title bar as a nested binding,
 * the hail EditText and a SearchVM variable. Subclasses store the view model and keep hail in step
 * with it. The static inflate and bind overloads take the default component from DataBindingUtil
 * and go through ViewDataBinding for R.layout.activity_send_verify.
 */
package com.telrotro.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.databinding.ViewDataBinding;

import com.telrotro.app.R;

public abstract class ActivitySendVerifyBinding extends ViewDataBinding {
  /**
   * Set from the included title bar. The concrete subclass passes null when that view is absent
   * from the tree.
   */
  public final io.openim.android.ouicore.databinding.ViewImmersiveTitleBarBinding immersiveTitle;

  public final android.widget.EditText hail;

  /**
   * Last value given to setSearchVM, read by the subclass's text sync; null until set.
   */
  protected io.openim.android.ouicore.vm.SearchVM mSearchVM;

  protected ActivitySendVerifyBinding(Object _bindingComponent, View _root, int _localFieldCount,
      io.openim.android.ouicore.databinding.ViewImmersiveTitleBarBinding immersiveTitle,
      android.widget.EditText hail) {
    super(_bindingComponent, _root, _localFieldCount);
    this.immersiveTitle = immersiveTitle;
    this.hail = hail;
  }

  public abstract void setSearchVM(io.openim.android.ouicore.vm.SearchVM searchVM);

  public io.openim.android.ouicore.vm.SearchVM getSearchVM() {
    return mSearchVM;
  }

  public static ActivitySendVerifyBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  public static ActivitySendVerifyBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivitySendVerifyBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot, Object component) {
    return androidx.databinding.ViewDataBinding.<ActivitySendVerifyBinding>inflateInternal(inflater, R.layout.activity_send_verify, root, attachToRoot, component);
  }

  @Deprecated
  public static ActivitySendVerifyBinding inflate(LayoutInflater inflater,
      Object component) {
    return androidx.databinding.ViewDataBinding.<ActivitySendVerifyBinding>inflateInternal(inflater, R.layout.activity_send_verify, null, false, component);
  }

  public static ActivitySendVerifyBinding bind(View view) {
    return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivitySendVerifyBinding bind(View view, Object component) {
    // The view must come from activity_send_verify; the result is cast to this type.
    return (ActivitySendVerifyBinding)bind(component, view, R.layout.activity_send_verify);
  }
}
