/*
 * Data binding for activity_group_detail. It exposes the included title bar binding, avatarView,
 * tvName, tvTip, the etContent EditText and the joinGroup Button. Every inflate and bind overload
 * reaches ViewDataBinding with that layout id and either the default or a given component. Because
 * the class is abstract, the returned object is a subclass.
 */
package io.openim.android.ouigroup.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.databinding.ViewDataBinding;
import io.openim.android.ouicore.databinding.ViewImmersiveTitleBarBinding;
import io.openim.android.ouigroup.R;

public abstract class ActivityGroupDetailBinding extends ViewDataBinding {
  public final ViewImmersiveTitleBarBinding immersiveTitle;

  public final ImageView avatarView;

  public final TextView tvName;

  public final TextView tvTip;

  public final EditText etContent;

  public final Button joinGroup;

  /**
   * Views are stored as passed, without null checks; _localFieldCount is for ViewDataBinding.
   */
  protected ActivityGroupDetailBinding(Object _bindingComponent, View _root, int _localFieldCount, ViewImmersiveTitleBarBinding immersiveTitle, ImageView avatarView, TextView tvName, TextView tvTip, EditText etContent, Button joinGroup) {
    super(_bindingComponent, _root, _localFieldCount);
    this.immersiveTitle = immersiveTitle;
    this.avatarView = avatarView;
    this.tvName = tvName;
    this.tvTip = tvTip;
    this.etContent = etContent;
    this.joinGroup = joinGroup;
  }

  public static ActivityGroupDetailBinding inflate(LayoutInflater inflater) {
    // Inflates with no parent and no attaching, using the default component.
    return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  public static ActivityGroupDetailBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot) {
    // root and attachToRoot pass unchanged to the inflation, under the default component.
    return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityGroupDetailBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot, Object component) {
    // The component-taking forms are the ones that name the layout id.
    return androidx.databinding.ViewDataBinding.<ActivityGroupDetailBinding>inflateInternal(inflater, R.layout.activity_group_detail, root, attachToRoot, component);
  }

  @Deprecated
  public static ActivityGroupDetailBinding inflate(LayoutInflater inflater,
      Object component) {
    return androidx.databinding.ViewDataBinding.<ActivityGroupDetailBinding>inflateInternal(inflater, R.layout.activity_group_detail, null, false, component);
  }

  public static ActivityGroupDetailBinding bind(View view) {
    // Binds a view already inflated from activity_group_detail, using the default component.
    return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityGroupDetailBinding bind(View view, Object component) {
    // The cast assumes the binding found for this layout id is of this type.
    return (ActivityGroupDetailBinding)bind(component, view, R.layout.activity_group_detail);
  }
}
