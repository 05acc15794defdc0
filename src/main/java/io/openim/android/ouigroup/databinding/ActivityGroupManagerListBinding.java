/*
 * Gives typed access to the manager-list screen: its title bar binding, an at-all row view and a
 * RecyclerView. Static inflate and bind factories create or recover the binding. The overloads
 * without a component add DataBindingUtil's default component and delegate to the deprecated
 * overloads, which build it through ViewDataBinding.
 */
package io.openim.android.ouigroup.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import io.openim.android.ouicore.databinding.ViewImmersiveTitleBarBinding;
import io.openim.android.ouigroup.R;

public abstract class ActivityGroupManagerListBinding extends ViewDataBinding {
  public final ViewImmersiveTitleBarBinding immersiveTitle;

  /**
   * Declared as plain View, so only View methods such as click listeners are reachable.
   */
  public final View atAll;

  /**
   * This binding sets no adapter or layout manager on it; that is left to whoever uses the
   * binding.
   */
  public final RecyclerView recyclerview;

  protected ActivityGroupManagerListBinding(Object _bindingComponent, View _root, int _localFieldCount, ViewImmersiveTitleBarBinding immersiveTitle, View atAll, RecyclerView recyclerview) {
    super(_bindingComponent, _root, _localFieldCount);
    this.immersiveTitle = immersiveTitle;
    this.atAll = atAll;
    this.recyclerview = recyclerview;
  }

  public static ActivityGroupManagerListBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  public static ActivityGroupManagerListBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityGroupManagerListBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot, Object component) {
    return androidx.databinding.ViewDataBinding.<ActivityGroupManagerListBinding>inflateInternal(inflater, R.layout.activity_group_manager_list, root, attachToRoot, component);
  }

  @Deprecated
  public static ActivityGroupManagerListBinding inflate(LayoutInflater inflater,
      Object component) {
    // A null parent and no attachment give a detached root that the caller places itself, such as
    // through setContentView.
    return androidx.databinding.ViewDataBinding.<ActivityGroupManagerListBinding>inflateInternal(inflater, R.layout.activity_group_manager_list, null, false, component);
  }

  public static ActivityGroupManagerListBinding bind(View view) {
    return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityGroupManagerListBinding bind(View view, Object component) {
    return (ActivityGroupManagerListBinding)bind(component, view, R.layout.activity_group_manager_list);
  }
}
