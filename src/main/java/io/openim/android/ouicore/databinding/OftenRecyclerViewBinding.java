/*
 * Entry points for binding the often_recycler_view layout. Every inflate and bind overload ends in
 * ViewDataBinding.inflateInternal or bind with that layout id. The overloads that take no
 * component argument pass DataBindingUtil's default component, and the result is cast to this
 * abstract type.
 */
package io.openim.android.ouicore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.databinding.ViewDataBinding;

import io.openim.android.ouicore.R;

public abstract class OftenRecyclerViewBinding extends ViewDataBinding {
  protected OftenRecyclerViewBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  /**
   * Goes through the component overload, which inflates with a null parent and without attaching,
   * so the caller must add the root view itself.
   */
  public static OftenRecyclerViewBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  /**
   * Keeps root and attachToRoot as given and only fills in the default component.
   */
  public static OftenRecyclerViewBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static OftenRecyclerViewBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot, Object component) {
    return androidx.databinding.ViewDataBinding.<OftenRecyclerViewBinding>inflateInternal(inflater, R.layout.often_recycler_view, root, attachToRoot, component);
  }

  @Deprecated
  public static OftenRecyclerViewBinding inflate(LayoutInflater inflater,
      Object component) {
    return androidx.databinding.ViewDataBinding.<OftenRecyclerViewBinding>inflateInternal(inflater, R.layout.often_recycler_view, null, false, component);
  }

  public static OftenRecyclerViewBinding bind(View view) {
    return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static OftenRecyclerViewBinding bind(View view, Object component) {
    // Casts whatever binding the layout-id lookup returns for this view.
    return (OftenRecyclerViewBinding)bind(component, view, R.layout.often_recycler_view);
  }
}
