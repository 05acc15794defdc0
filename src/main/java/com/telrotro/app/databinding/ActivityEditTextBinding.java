/*
 * Declares the typed data-binding surface for the activity_edit_text layout: a title bar binding
 * and an EditText. Every inflate and bind factory goes through ViewDataBinding with
 * R.layout.activity_edit_text, and uses the default binding component unless one is passed. The
 * library then builds the concrete subclass for that layout, such as ActivityEditTextBindingImpl,
 * which fills these fields through the protected constructor.
 */
package com.telrotro.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.databinding.ViewDataBinding;

import com.telrotro.app.R;

public abstract class ActivityEditTextBinding extends ViewDataBinding {
  public final io.openim.android.ouicore.databinding.ViewImmersiveTitleBarBinding immersiveTitle;

  public final android.widget.EditText edit;

  /**
   * _localFieldCount is the number of observable fields the subclass tracks;
   * ActivityEditTextBindingImpl passes 0.
   */
  protected ActivityEditTextBinding(Object _bindingComponent, View _root, int _localFieldCount,
      io.openim.android.ouicore.databinding.ViewImmersiveTitleBarBinding immersiveTitle,
      android.widget.EditText edit) {
    super(_bindingComponent, _root, _localFieldCount);
    this.immersiveTitle = immersiveTitle;
    this.edit = edit;
  }

  public static ActivityEditTextBinding inflate(LayoutInflater inflater) {
    // DataBindingUtil's default component is null unless the app has set one, and in that case
    // null is passed on.
    return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  public static ActivityEditTextBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityEditTextBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot, Object component) {
    return androidx.databinding.ViewDataBinding.<ActivityEditTextBinding>inflateInternal(inflater, R.layout.activity_edit_text, root, attachToRoot, component);
  }

  @Deprecated
  public static ActivityEditTextBinding inflate(LayoutInflater inflater,
      Object component) {
    return androidx.databinding.ViewDataBinding.<ActivityEditTextBinding>inflateInternal(inflater, R.layout.activity_edit_text, null, false, component);
  }

  public static ActivityEditTextBinding bind(View view) {
    return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityEditTextBinding bind(View view, Object component) {
    // The cast relies on the library mapping R.layout.activity_edit_text to a subclass of this
    // type; a view from another layout does not yield this binding.
    return (ActivityEditTextBinding)bind(component, view, R.layout.activity_edit_text);
  }
}
