/*
 * Declares the data-binding class for the login layout, which exposes a scroll view and an
 * included login content layout as its own binding. The static inflate and bind methods do no view
 * lookup themselves. They pass the activity_login layout id and a binding component to the
 * ViewDataBinding helpers, which return the concrete subclass.
 */
package com.telrotro.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.databinding.ViewDataBinding;
import android.widget.ScrollView;

import com.telrotro.app.R;

public abstract class ActivityLoginBinding extends ViewDataBinding {
  /**
   * ActivityLoginBindingImpl passes null here when the included view was not found, so callers may
   * need to check it.
   */
  public final LayoutLoginContentBinding loginContent;

  public final ScrollView scrollView;

  protected ActivityLoginBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LayoutLoginContentBinding loginContent, ScrollView scrollView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.loginContent = loginContent;
    this.scrollView = scrollView;
  }

  /**
   * Overloads without a component fall back to DataBindingUtil.getDefaultComponent().
   */
  public static ActivityLoginBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  public static ActivityLoginBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityLoginBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot, Object component) {
    return androidx.databinding.ViewDataBinding.<ActivityLoginBinding>inflateInternal(inflater, R.layout.activity_login, root, attachToRoot, component);
  }

  @Deprecated
  public static ActivityLoginBinding inflate(LayoutInflater inflater,
      Object component) {
    return androidx.databinding.ViewDataBinding.<ActivityLoginBinding>inflateInternal(inflater, R.layout.activity_login, null, false, component);
  }

  public static ActivityLoginBinding bind(View view) {
    return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityLoginBinding bind(View view, Object component) {
    // The view is bound against activity_login, and the cast relies on the helper returning a
    // binding of this type.
    return (ActivityLoginBinding)bind(component, view, R.layout.activity_login);
  }
}
