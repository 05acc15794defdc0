/*
 * Abstract data binding for the new-friend activity layout, exposing the included title bar
 * binding and the request list. Every inflate overload ends in the data binding library's
 * inflateInternal with the activity_new_friend layout, and every bind overload ends in the
 * library's bind. Overloads without a component fill in DataBindingUtil's default component.
 */
package io.openim.android.ouicontact.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import io.openim.android.ouicontact.R;
import io.openim.android.ouicore.databinding.ViewImmersiveTitleBarBinding;

public abstract class ActivityNewFriendBinding extends ViewDataBinding {
  public final ViewImmersiveTitleBarBinding immersiveTitle;

  public final RecyclerView recyclerView;

  /**
   * _localFieldCount is the number of observable fields watched. ActivityNewFriendBindingImpl
   * passes 0, and the two views arrive already resolved from its bindings array.
   */
  protected ActivityNewFriendBinding(Object _bindingComponent, View _root, int _localFieldCount, ViewImmersiveTitleBarBinding immersiveTitle, RecyclerView recyclerView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.immersiveTitle = immersiveTitle;
    this.recyclerView = recyclerView;
  }

  /**
   * Inflates with no parent and without attaching, through the component overload below.
   */
  public static ActivityNewFriendBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  /**
   * When attachToRoot is true, the inflated layout is added to root, as with LayoutInflater.
   */
  public static ActivityNewFriendBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityNewFriendBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot, Object component) {
    // All inflate paths land here or in the two-argument component overload, always with the
    // activity_new_friend layout id.
    return androidx.databinding.ViewDataBinding.<ActivityNewFriendBinding>inflateInternal(inflater, R.layout.activity_new_friend, root, attachToRoot, component);
  }

  @Deprecated
  public static ActivityNewFriendBinding inflate(LayoutInflater inflater,
      Object component) {
    return androidx.databinding.ViewDataBinding.<ActivityNewFriendBinding>inflateInternal(inflater, R.layout.activity_new_friend, null, false, component);
  }

  /**
   * Wraps a view already inflated from activity_new_friend instead of inflating a new one, using
   * the default component.
   */
  public static ActivityNewFriendBinding bind(View view) {
    return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityNewFriendBinding bind(View view, Object component) {
    // The library's result is cast to this abstract type. Callers work only with that type, not
    // with the concrete class.
    return (ActivityNewFriendBinding)bind(component, view, R.layout.activity_new_friend);
  }
}
