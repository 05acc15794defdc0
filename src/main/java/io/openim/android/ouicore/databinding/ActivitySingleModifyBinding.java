/*
 * Typed handle for the activity_single_modify layout: the included title bar's binding and an
 * EditText, plus inflate and bind entry points. The overloads without a component fill in
 * DataBindingUtil's default component and forward. The component-taking overloads call
 * ViewDataBinding.inflateInternal or bind with R.layout.activity_single_modify, which pick the
 * concrete binding for that layout id.
 */
package io.openim.android.ouicore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import androidx.databinding.ViewDataBinding;
import io.openim.android.ouicore.R;

public abstract class ActivitySingleModifyBinding extends ViewDataBinding {
  /**
   * Holds the included title bar's binding, through which that bar's own views are reached.
   */
  public final ViewImmersiveTitleBarBinding immersiveTitle;

  public final EditText edit;

  protected ActivitySingleModifyBinding(Object _bindingComponent, View _root, int _localFieldCount, ViewImmersiveTitleBarBinding immersiveTitle, EditText edit) {
    super(_bindingComponent, _root, _localFieldCount);
    this.immersiveTitle = immersiveTitle;
    this.edit = edit;
  }

  public static ActivitySingleModifyBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  public static ActivitySingleModifyBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivitySingleModifyBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot, Object component) {
    // When attachToRoot is false, root only supplies layout params, and the caller adds the
    // returned view itself.
    return androidx.databinding.ViewDataBinding.<ActivitySingleModifyBinding>inflateInternal(inflater, R.layout.activity_single_modify, root, attachToRoot, component);
  }

  @Deprecated
  public static ActivitySingleModifyBinding inflate(LayoutInflater inflater,
      Object component) {
    return androidx.databinding.ViewDataBinding.<ActivitySingleModifyBinding>inflateInternal(inflater, R.layout.activity_single_modify, null, false, component);
  }

  public static ActivitySingleModifyBinding bind(View view) {
    return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivitySingleModifyBinding bind(View view, Object component) {
    // Expects a view inflated from activity_single_modify; otherwise the cast fails.
    return (ActivitySingleModifyBinding)bind(component, view, R.layout.activity_single_modify);
  }
}
