/*
 * Declares the data binding type for layout_burn_after_reading, which exposes no child views, only
 * the root. Every inflate and bind overload routes into ViewDataBinding.inflateInternal or
 * ViewDataBinding.bind with that layout id. Overloads without a component use DataBindingUtil's
 * default component. LayoutBurnAfterReadingBindingImpl extends this class with the concrete root
 * mapping.
 */
package io.openim.android.ouicore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.databinding.ViewDataBinding;

import io.openim.android.ouicore.R;

public abstract class LayoutBurnAfterReadingBinding extends ViewDataBinding {
  /**
   * Takes no view arguments because the binding has no fields of its own.
   */
  protected LayoutBurnAfterReadingBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  public static LayoutBurnAfterReadingBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  public static LayoutBurnAfterReadingBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LayoutBurnAfterReadingBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot, Object component) {
    // Passing the layout id lets the runtime match the inflated layout to this binding type.
    return androidx.databinding.ViewDataBinding.<LayoutBurnAfterReadingBinding>inflateInternal(inflater, R.layout.layout_burn_after_reading, root, attachToRoot, component);
  }

  @Deprecated
  public static LayoutBurnAfterReadingBinding inflate(LayoutInflater inflater,
      Object component) {
    // Inflates with no parent and no attachment, so the root gets no layout params from a
    // container.
    return androidx.databinding.ViewDataBinding.<LayoutBurnAfterReadingBinding>inflateInternal(inflater, R.layout.layout_burn_after_reading, null, false, component);
  }

  public static LayoutBurnAfterReadingBinding bind(View view) {
    return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LayoutBurnAfterReadingBinding bind(View view, Object component) {
    // The cast holds only when view is the root of a layout_burn_after_reading layout.
    return (LayoutBurnAfterReadingBinding)bind(component, view, R.layout.layout_burn_after_reading);
  }
}
