/*
 * Binding base for the activity_add_relation layout. It holds the included title bar's binding and
 * three TextViews, all assigned once in the constructor. Every inflate and bind overload ends in
 * ViewDataBinding's inflateInternal or bind with that layout ID. It uses DataBindingUtil's default
 * component when none is given.
 */
package io.openim.android.ouicontact.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.databinding.ViewDataBinding;
import io.openim.android.ouicontact.R;
import io.openim.android.ouicore.databinding.ViewImmersiveTitleBarBinding;

public abstract class ActivityAddRelationBinding extends ViewDataBinding {
  /**
   * Null when the layout holds no view with the immersiveTitle ID, since the implementation then
   * passes null.
   */
  public final ViewImmersiveTitleBarBinding immersiveTitle;

  public final TextView addFriend;

  public final TextView createGroup;

  public final TextView addGroup;

  /**
   * _localFieldCount is the number of observable fields watched, and the implementation passes 0.
   */
  protected ActivityAddRelationBinding(Object _bindingComponent, View _root, int _localFieldCount, ViewImmersiveTitleBarBinding immersiveTitle, TextView addFriend, TextView createGroup, TextView addGroup) {
    super(_bindingComponent, _root, _localFieldCount);
    this.immersiveTitle = immersiveTitle;
    this.addFriend = addFriend;
    this.createGroup = createGroup;
    this.addGroup = addGroup;
  }

  public static ActivityAddRelationBinding inflate(LayoutInflater inflater) {
    // Inflates with no parent, so the root's XML layout parameters are not applied.
    return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  public static ActivityAddRelationBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityAddRelationBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot, Object component) {
    return androidx.databinding.ViewDataBinding.<ActivityAddRelationBinding>inflateInternal(inflater, R.layout.activity_add_relation, root, attachToRoot, component);
  }

  @Deprecated
  public static ActivityAddRelationBinding inflate(LayoutInflater inflater,
      Object component) {
    return androidx.databinding.ViewDataBinding.<ActivityAddRelationBinding>inflateInternal(inflater, R.layout.activity_add_relation, null, false, component);
  }

  public static ActivityAddRelationBinding bind(View view) {
    return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityAddRelationBinding bind(View view, Object component) {
    // Binds a view already inflated from activity_add_relation instead of inflating a new one.
    return (ActivityAddRelationBinding)bind(component, view, R.layout.activity_add_relation);
  }
}
