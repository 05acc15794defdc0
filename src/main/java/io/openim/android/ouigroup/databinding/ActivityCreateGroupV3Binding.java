/*
 * Data binding for activity_create_group_v3, with three plain views (myFriends, group,
 * recentContact), an included divider binding, a RecyclerView and an included bottom binding for
 * the selected-friends layout. It declares no variables. Every inflate and bind overload reaches
 * ViewDataBinding with that layout id, and because this class is abstract, the returned object is
 * a subclass.
 */
package io.openim.android.ouigroup.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import io.openim.android.ouicore.databinding.LayoutSelectedFriendsBinding;
import io.openim.android.ouigroup.R;

public abstract class ActivityCreateGroupV3Binding extends ViewDataBinding {
  public final View myFriends;

  public final View group;

  public final View recentContact;

  public final LayoutDividerBinding divider2;

  public final RecyclerView recyclerView;

  public final LayoutSelectedFriendsBinding bottom;

  /**
   * Each reference is stored as passed, with no null check; _localFieldCount goes to
   * ViewDataBinding.
   */
  protected ActivityCreateGroupV3Binding(Object _bindingComponent, View _root, int _localFieldCount, View myFriends, View group, View recentContact, LayoutDividerBinding divider2, RecyclerView recyclerView, LayoutSelectedFriendsBinding bottom) {
    super(_bindingComponent, _root, _localFieldCount);
    this.myFriends = myFriends;
    this.group = group;
    this.recentContact = recentContact;
    this.divider2 = divider2;
    this.recyclerView = recyclerView;
    this.bottom = bottom;
  }

  public static ActivityCreateGroupV3Binding inflate(LayoutInflater inflater) {
    // No parent and no attaching, under the default component; this equals the three-argument form
    // with a null root.
    return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  public static ActivityCreateGroupV3Binding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityCreateGroupV3Binding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot, Object component) {
    // The component-taking forms are the ones that name the layout id; the other overloads end in
    // them.
    return androidx.databinding.ViewDataBinding.<ActivityCreateGroupV3Binding>inflateInternal(inflater, R.layout.activity_create_group_v3, root, attachToRoot, component);
  }

  @Deprecated
  public static ActivityCreateGroupV3Binding inflate(LayoutInflater inflater,
      Object component) {
    return androidx.databinding.ViewDataBinding.<ActivityCreateGroupV3Binding>inflateInternal(inflater, R.layout.activity_create_group_v3, null, false, component);
  }

  public static ActivityCreateGroupV3Binding bind(View view) {
    return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityCreateGroupV3Binding bind(View view, Object component) {
    // The cast assumes the binding found for activity_create_group_v3 is of this type.
    return (ActivityCreateGroupV3Binding)bind(component, view, R.layout.activity_create_group_v3);
  }
}
