/*
 * Binding base for the dialog_group_call layout, which exposes no child views. Every inflate and
 * bind overload ends in ViewDataBinding's inflateInternal or bind with that layout ID. When no
 * component is given, it fills in DataBindingUtil's default one.
 */
package io.openim.android.ouicalling.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.ViewDataBinding;

import io.openim.android.ouicalling.R;

public abstract class DialogGroupCallBinding extends ViewDataBinding {
  protected DialogGroupCallBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  public static DialogGroupCallBinding inflate(LayoutInflater inflater) {
    // Inflated without a parent, so the root's XML layout parameters are not applied.
    return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  public static DialogGroupCallBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogGroupCallBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot, Object component) {
    // With attachToRoot true, the inflated layout is also added to root.
    return androidx.databinding.ViewDataBinding.<DialogGroupCallBinding>inflateInternal(inflater, R.layout.dialog_group_call, root, attachToRoot, component);
  }

  @Deprecated
  public static DialogGroupCallBinding inflate(LayoutInflater inflater,
      Object component) {
    return androidx.databinding.ViewDataBinding.<DialogGroupCallBinding>inflateInternal(inflater, R.layout.dialog_group_call, null, false, component);
  }

  public static DialogGroupCallBinding bind(View view) {
    return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogGroupCallBinding bind(View view, Object component) {
    // Binds an existing view inflated from dialog_group_call, and the cast relies on that layout
    // ID.
    return (DialogGroupCallBinding)bind(component, view, R.layout.dialog_group_call);
  }
}
