/*
 * Gives typed access to the group-notice screen's title bar and text input, and holds a GroupVM
 * that the concrete subclass stores. Static factories inflate the layout or wrap an existing view.
 * Overloads without a component add DataBindingUtil's default component and then delegate to the
 * deprecated ones, which call ViewDataBinding.
 */
package io.openim.android.ouigroup.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import androidx.databinding.ViewDataBinding;
import io.openim.android.ouicore.databinding.ViewImmersiveTitleBarBinding;
import io.openim.android.ouicore.vm.GroupVM;
import io.openim.android.ouigroup.R;

public abstract class ActivityGroupNoticeBinding extends ViewDataBinding {
  public final ViewImmersiveTitleBarBinding immersiveTitle;

  /**
   * This binding neither writes to nor reads from this field, so the screen code must move text
   * between it and the model.
   */
  public final EditText etContent;

  protected GroupVM mGroupVM;

  protected ActivityGroupNoticeBinding(Object _bindingComponent, View _root, int _localFieldCount, ViewImmersiveTitleBarBinding immersiveTitle, EditText etContent) {
    super(_bindingComponent, _root, _localFieldCount);
    this.immersiveTitle = immersiveTitle;
    this.etContent = etContent;
  }

  /**
   * Subclasses store the model and request a rebind, but no view reads it in this binding.
   */
  public abstract void setGroupVM(GroupVM groupVM);

  public GroupVM getGroupVM() {
    return mGroupVM;
  }

  public static ActivityGroupNoticeBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  public static ActivityGroupNoticeBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityGroupNoticeBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot, Object component) {
    // Inflates under root, attaching only when attachToRoot is true, and returns the binding.
    return androidx.databinding.ViewDataBinding.<ActivityGroupNoticeBinding>inflateInternal(inflater, R.layout.activity_group_notice, root, attachToRoot, component);
  }

  @Deprecated
  public static ActivityGroupNoticeBinding inflate(LayoutInflater inflater,
      Object component) {
    return androidx.databinding.ViewDataBinding.<ActivityGroupNoticeBinding>inflateInternal(inflater, R.layout.activity_group_notice, null, false, component);
  }

  public static ActivityGroupNoticeBinding bind(View view) {
    return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityGroupNoticeBinding bind(View view, Object component) {
    return (ActivityGroupNoticeBinding)bind(component, view, R.layout.activity_group_notice);
  }
}
