/*
 * Static factories for the transparent_dialog binding. The inflate overloads route to
 * inflateInternal with that layout id, and bind routes to the layout-id lookup. Where the caller
 * gives no component, DataBindingUtil's default component is filled in, and callers get the
 * abstract type back.
 */
package io.openim.android.ouicore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.databinding.ViewDataBinding;

import io.openim.android.ouicore.R;

public abstract class TransparentDialogBinding extends ViewDataBinding {
  protected TransparentDialogBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  /**
   * Delegates with a null parent and no attaching, so the returned root is not yet in any view
   * hierarchy.
   */
  public static TransparentDialogBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  /**
   * Passes root and attachToRoot through unchanged and supplies only the default component.
   */
  public static TransparentDialogBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static TransparentDialogBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot, Object component) {
    return androidx.databinding.ViewDataBinding.<TransparentDialogBinding>inflateInternal(inflater, R.layout.transparent_dialog, root, attachToRoot, component);
  }

  @Deprecated
  public static TransparentDialogBinding inflate(LayoutInflater inflater,
      Object component) {
    return androidx.databinding.ViewDataBinding.<TransparentDialogBinding>inflateInternal(inflater, R.layout.transparent_dialog, null, false, component);
  }

  public static TransparentDialogBinding bind(View view) {
    return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static TransparentDialogBinding bind(View view, Object component) {
    // Casts the binding found for this view and the transparent_dialog layout id.
    return (TransparentDialogBinding)bind(component, view, R.layout.transparent_dialog);
  }
}
