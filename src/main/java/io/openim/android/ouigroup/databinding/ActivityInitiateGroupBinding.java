/*
 * Exposes the initiate-group screen's title bar, a RecyclerView and a nested selected-friends bar
 * as final fields, and holds a GroupVM stored by the concrete subclass. The inflate and bind
 * factories either inflate the layout or wrap an existing view. Overloads without a component use
 * DataBindingUtil's default one and delegate to the deprecated overloads, which call
 * ViewDataBinding.
 */
package io.openim.android.ouigroup.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import io.openim.android.ouicore.databinding.LayoutSelectedFriendsBinding;
import io.openim.android.ouicore.databinding.ViewImmersiveTitleBarBinding;
import io.openim.android.ouicore.vm.GroupVM;
import io.openim.android.ouigroup.R;

public abstract class ActivityInitiateGroupBinding extends ViewDataBinding {
  public final ViewImmersiveTitleBarBinding immersiveTitle;

  /**
   * This binding leaves the adapter and layout manager to the caller.
   */
  public final RecyclerView recyclerView;

  /**
   * A nested binding, so the bottom bar's own views are reached through its fields rather than by
   * id here.
   */
  public final LayoutSelectedFriendsBinding bottom;

  /**
   * Null until setGroupVM is called on the subclass.
   */
  protected GroupVM mGroupVM;

  protected ActivityInitiateGroupBinding(Object _bindingComponent, View _root, int _localFieldCount, ViewImmersiveTitleBarBinding immersiveTitle, RecyclerView recyclerView, LayoutSelectedFriendsBinding bottom) {
    super(_bindingComponent, _root, _localFieldCount);
    this.immersiveTitle = immersiveTitle;
    this.recyclerView = recyclerView;
    this.bottom = bottom;
  }

  public abstract void setGroupVM(GroupVM groupVM);

  public GroupVM getGroupVM() {
    return mGroupVM;
  }

  public static ActivityInitiateGroupBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  public static ActivityInitiateGroupBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityInitiateGroupBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot, Object component) {
    return androidx.databinding.ViewDataBinding.<ActivityInitiateGroupBinding>inflateInternal(inflater, R.layout.activity_initiate_group, root, attachToRoot, component);
  }

  @Deprecated
  public static ActivityInitiateGroupBinding inflate(LayoutInflater inflater,
      Object component) {
    return androidx.databinding.ViewDataBinding.<ActivityInitiateGroupBinding>inflateInternal(inflater, R.layout.activity_initiate_group, null, false, component);
  }

  public static ActivityInitiateGroupBinding bind(View view) {
    return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityInitiateGroupBinding bind(View view, Object component) {
    // Returns the binding for view under this layout id, cast to this type.
    return (ActivityInitiateGroupBinding)bind(component, view, R.layout.activity_initiate_group);
  }
}
