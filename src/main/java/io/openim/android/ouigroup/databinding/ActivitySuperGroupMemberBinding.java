/*
 * Abstract data binding for the activity_super_group_member layout, all of whose fields are final
 * and assigned once by the constructor. They are a title bar binding, an at-all view, the member
 * RecyclerView and the binding of the included selected-friends bottom bar. It declares no layout
 * variables. Callers get an instance from inflate, which inflates the layout, or from bind, which
 * wraps a view already inflated from it. The overloads without a component use DataBindingUtil's
 * default one.
 */
package io.openim.android.ouigroup.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import io.openim.android.ouicore.databinding.LayoutSelectedFriendsBinding;
import io.openim.android.ouicore.databinding.ViewImmersiveTitleBarBinding;
import io.openim.android.ouigroup.R;

public abstract class ActivitySuperGroupMemberBinding extends ViewDataBinding {
  public final ViewImmersiveTitleBarBinding immersiveTitle;

  public final View atAll;

  /**
   * Lowercase recyclerview, unlike recyclerView in the selected-member binding, because the
   * implementing class looks it up by the id R.id.recyclerview.
   */
  public final RecyclerView recyclerview;

  /**
   * Binding of an included layout rather than a view, so its children are reached through it.
   */
  public final LayoutSelectedFriendsBinding bottomLayout;

  protected ActivitySuperGroupMemberBinding(Object _bindingComponent, View _root, int _localFieldCount, ViewImmersiveTitleBarBinding immersiveTitle, View atAll, RecyclerView recyclerview, LayoutSelectedFriendsBinding bottomLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.immersiveTitle = immersiveTitle;
    this.atAll = atAll;
    this.recyclerview = recyclerview;
    this.bottomLayout = bottomLayout;
  }

  public static ActivitySuperGroupMemberBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  public static ActivitySuperGroupMemberBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivitySuperGroupMemberBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot, Object component) {
    // With attachToRoot true the inflated layout is added to root, so a non-null root is needed in
    // that case.
    return androidx.databinding.ViewDataBinding.<ActivitySuperGroupMemberBinding>inflateInternal(inflater, R.layout.activity_super_group_member, root, attachToRoot, component);
  }

  @Deprecated
  public static ActivitySuperGroupMemberBinding inflate(LayoutInflater inflater,
      Object component) {
    return androidx.databinding.ViewDataBinding.<ActivitySuperGroupMemberBinding>inflateInternal(inflater, R.layout.activity_super_group_member, null, false, component);
  }

  public static ActivitySuperGroupMemberBinding bind(View view) {
    return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivitySuperGroupMemberBinding bind(View view, Object component) {
    return (ActivitySuperGroupMemberBinding)bind(component, view, R.layout.activity_super_group_member);
  }
}
