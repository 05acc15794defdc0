/*
 * Provides inflate and bind entry points for R.layout.activity_friend_request_detail. The layout
 * exposes no view handles or variables, so a binding offers only its root. The short overloads
 * fill in DataBindingUtil's default component and delegate to the deprecated ones, which call
 * ViewDataBinding.inflateInternal or bind with this layout's id. The subclass
 * ActivityFriendRequestDetailBindingImpl supplies the concrete binding.
 */
package io.openim.android.ouicontact.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.databinding.ViewDataBinding;
import io.openim.android.ouicontact.R;

public abstract class ActivityFriendRequestDetailBinding extends ViewDataBinding {
  /**
   * No views are passed here, because the layout has no ids for the subclass to map.
   */
  protected ActivityFriendRequestDetailBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  public static ActivityFriendRequestDetailBinding inflate(LayoutInflater inflater) {
    // Returns a detached root, with no parent and attachToRoot false.
    return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  public static ActivityFriendRequestDetailBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot) {
    // root supplies layout parameters, and the new view is added to it only when attachToRoot is
    // true.
    return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityFriendRequestDetailBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot, Object component) {
    return androidx.databinding.ViewDataBinding.<ActivityFriendRequestDetailBinding>inflateInternal(inflater, R.layout.activity_friend_request_detail, root, attachToRoot, component);
  }

  @Deprecated
  public static ActivityFriendRequestDetailBinding inflate(LayoutInflater inflater,
      Object component) {
    return androidx.databinding.ViewDataBinding.<ActivityFriendRequestDetailBinding>inflateInternal(inflater, R.layout.activity_friend_request_detail, null, false, component);
  }

  public static ActivityFriendRequestDetailBinding bind(View view) {
    return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityFriendRequestDetailBinding bind(View view, Object component) {
    // The cast relies on the view having been inflated from activity_friend_request_detail.
    return (ActivityFriendRequestDetailBinding)bind(component, view, R.layout.activity_friend_request_detail);
  }
}
