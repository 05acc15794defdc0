/*
 * Wraps the group-member layout without exposing any view fields or variables, so it serves only
 * to inflate or attach to that layout. The inflate and bind overloads without a component insert
 * DataBindingUtil's default component and delegate to the deprecated overloads, which call
 * ViewDataBinding.
 */
package io.openim.android.ouigroup.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.databinding.ViewDataBinding;
import io.openim.android.ouigroup.R;

public abstract class ActivityGroupMemberBinding extends ViewDataBinding {
  /**
   * Passes only the component, root and field count, since there are no view fields to assign.
   */
  protected ActivityGroupMemberBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  public static ActivityGroupMemberBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  public static ActivityGroupMemberBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityGroupMemberBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot, Object component) {
    // When attachToRoot is true, the inflated layout is added to root as a child.
    return androidx.databinding.ViewDataBinding.<ActivityGroupMemberBinding>inflateInternal(inflater, R.layout.activity_group_member, root, attachToRoot, component);
  }

  @Deprecated
  public static ActivityGroupMemberBinding inflate(LayoutInflater inflater,
      Object component) {
    return androidx.databinding.ViewDataBinding.<ActivityGroupMemberBinding>inflateInternal(inflater, R.layout.activity_group_member, null, false, component);
  }

  public static ActivityGroupMemberBinding bind(View view) {
    return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityGroupMemberBinding bind(View view, Object component) {
    // Casts the binding found or created for view under this layout id.
    return (ActivityGroupMemberBinding)bind(component, view, R.layout.activity_group_member);
  }
}
