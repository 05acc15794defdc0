/*
 * Abstract data binding for the forward-friend fragment layout. It exposes no view fields, only
 * the root the parent class holds. Every inflate overload ends in the library's inflateInternal
 * for fragment_forward_friend, and every bind overload ends in the library's bind.
 * DataBindingUtil's default component is used unless one is passed.
 */
package io.openim.android.ouicontact.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.databinding.ViewDataBinding;
import io.openim.android.ouicontact.R;

public abstract class FragmentForwardFriendBinding extends ViewDataBinding {
  /**
   * FragmentForwardFriendBindingImpl passes 0, since no observable field is bound.
   */
  protected FragmentForwardFriendBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  public static FragmentForwardFriendBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  /**
   * Adds the inflated layout to root only when attachToRoot is true. The default component is
   * fetched on each call.
   */
  public static FragmentForwardFriendBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentForwardFriendBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot, Object component) {
    return androidx.databinding.ViewDataBinding.<FragmentForwardFriendBinding>inflateInternal(inflater, R.layout.fragment_forward_friend, root, attachToRoot, component);
  }

  @Deprecated
  public static FragmentForwardFriendBinding inflate(LayoutInflater inflater,
      Object component) {
    // Inflates without a parent, so the root gets no parent layout params.
    return androidx.databinding.ViewDataBinding.<FragmentForwardFriendBinding>inflateInternal(inflater, R.layout.fragment_forward_friend, null, false, component);
  }

  /**
   * Wraps an existing view of fragment_forward_friend instead of inflating one.
   */
  public static FragmentForwardFriendBinding bind(View view) {
    return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentForwardFriendBinding bind(View view, Object component) {
    return (FragmentForwardFriendBinding)bind(component, view, R.layout.fragment_forward_friend);
  }
}
