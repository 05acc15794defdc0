/*
 * Gives typed access to the dialog_progress layout through the data binding runtime and exposes
 * its tips text view. Every inflate and bind overload ends in ViewDataBinding.inflateInternal or
 * ViewDataBinding.bind with R.layout.dialog_progress. Overloads that take no component pass
 * DataBindingUtil's default component. DialogProgressBindingImpl in this package extends this
 * class and fills in the field from the views it maps.
 */
package io.openim.android.ouicore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.databinding.ViewDataBinding;

import io.openim.android.ouicore.R;

public abstract class DialogProgressBinding extends ViewDataBinding {
  /**
   * Set once, in the constructor, to the view the subclass mapped for R.id.tips; nothing here
   * checks it for null.
   */
  public final TextView tips;

  protected DialogProgressBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView tips) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tips = tips;
  }

  public static DialogProgressBinding inflate(LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container.
    return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  public static DialogProgressBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogProgressBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot, Object component) {
    // The layout id lets the runtime inflate dialog_progress and match the result to this binding
    // type.
    return androidx.databinding.ViewDataBinding.<DialogProgressBinding>inflateInternal(inflater, R.layout.dialog_progress, root, attachToRoot, component);
  }

  @Deprecated
  public static DialogProgressBinding inflate(LayoutInflater inflater,
      Object component) {
    return androidx.databinding.ViewDataBinding.<DialogProgressBinding>inflateInternal(inflater, R.layout.dialog_progress, null, false, component);
  }

  public static DialogProgressBinding bind(View view) {
    return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogProgressBinding bind(View view, Object component) {
    // The cast holds only when view is the root of a dialog_progress layout, because the runtime
    // picks the binding class by layout id.
    return (DialogProgressBinding)bind(component, view, R.layout.dialog_progress);
  }
}
