/*
 * Holds the group-manage screen's title bar and three row views as final fields, plus a GroupVM
 * variable that the concrete subclass stores. Static factories inflate the layout or attach to a
 * view. The overloads without a component supply DataBindingUtil's default one and reach the
 * deprecated overloads, which call ViewDataBinding's inflateInternal or bind.
 */
package io.openim.android.ouigroup.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.databinding.ViewDataBinding;
import io.openim.android.ouicore.databinding.ViewImmersiveTitleBarBinding;
import io.openim.android.ouicore.vm.GroupVM;
import io.openim.android.ouigroup.R;

public abstract class ActivityGroupManageBinding extends ViewDataBinding {
  public final ViewImmersiveTitleBarBinding immersiveTitle;

  /**
   * Typed as plain View, so callers can attach click listeners but get no widget-specific methods.
   */
  public final View groupManager;

  public final View transferPermissions;

  public final View dissolveGroup;

  /**
   * Set only through setGroupVM in the subclass, and null until someone calls it.
   */
  protected GroupVM mGroupVM;

  protected ActivityGroupManageBinding(Object _bindingComponent, View _root, int _localFieldCount, ViewImmersiveTitleBarBinding immersiveTitle, View groupManager, View transferPermissions, View dissolveGroup) {
    super(_bindingComponent, _root, _localFieldCount);
    this.immersiveTitle = immersiveTitle;
    this.groupManager = groupManager;
    this.transferPermissions = transferPermissions;
    this.dissolveGroup = dissolveGroup;
  }

  /**
   * Implementations store the model and schedule a rebind. setVariable routes here as well.
   */
  public abstract void setGroupVM(GroupVM groupVM);

  public GroupVM getGroupVM() {
    return mGroupVM;
  }

  public static ActivityGroupManageBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  public static ActivityGroupManageBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityGroupManageBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot, Object component) {
    return androidx.databinding.ViewDataBinding.<ActivityGroupManageBinding>inflateInternal(inflater, R.layout.activity_group_manage, root, attachToRoot, component);
  }

  @Deprecated
  public static ActivityGroupManageBinding inflate(LayoutInflater inflater,
      Object component) {
    return androidx.databinding.ViewDataBinding.<ActivityGroupManageBinding>inflateInternal(inflater, R.layout.activity_group_manage, null, false, component);
  }

  public static ActivityGroupManageBinding bind(View view) {
    return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityGroupManageBinding bind(View view, Object component) {
    // Looks up or creates the binding for view under this layout id and casts it to this type.
    return (ActivityGroupManageBinding)bind(component, view, R.layout.activity_group_manage);
  }
}
