/*
 * Typed handle for the activity_select_friends layout: a search EditText, the included title bar's
 * binding and a contacts RecyclerView, plus inflate and bind entry points. Overloads without a
 * component use DataBindingUtil's default component and forward to the component-taking versions.
 * Those resolve the layout through ViewDataBinding.inflateInternal or bind with
 * R.layout.activity_select_friends.
 */
package io.openim.android.ouicore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.databinding.ViewDataBinding;
import android.widget.EditText;
import androidx.recyclerview.widget.RecyclerView;

import io.openim.android.ouicore.R;

public abstract class ActivitySelectFriendsBinding extends ViewDataBinding {
  public final EditText etSearch;

  /**
   * This is the included title bar's binding rather than its view. The implementing constructor
   * leaves it null when no view with that id is found.
   */
  public final ViewImmersiveTitleBarBinding immersiveTitle;

  public final RecyclerView rvContacts;

  protected ActivitySelectFriendsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      EditText etSearch, ViewImmersiveTitleBarBinding immersiveTitle, RecyclerView rvContacts) {
    super(_bindingComponent, _root, _localFieldCount);
    this.etSearch = etSearch;
    this.immersiveTitle = immersiveTitle;
    this.rvContacts = rvContacts;
  }

  public static ActivitySelectFriendsBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  public static ActivitySelectFriendsBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivitySelectFriendsBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot, Object component) {
    // attachToRoot is passed through unchanged. When it is true, the inflated layout is added
    // under root.
    return androidx.databinding.ViewDataBinding.<ActivitySelectFriendsBinding>inflateInternal(inflater, R.layout.activity_select_friends, root, attachToRoot, component);
  }

  @Deprecated
  public static ActivitySelectFriendsBinding inflate(LayoutInflater inflater,
      Object component) {
    return androidx.databinding.ViewDataBinding.<ActivitySelectFriendsBinding>inflateInternal(inflater, R.layout.activity_select_friends, null, false, component);
  }

  public static ActivitySelectFriendsBinding bind(View view) {
    return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivitySelectFriendsBinding bind(View view, Object component) {
    // The cast expects a view inflated from activity_select_friends.
    return (ActivitySelectFriendsBinding)bind(component, view, R.layout.activity_select_friends);
  }
}
