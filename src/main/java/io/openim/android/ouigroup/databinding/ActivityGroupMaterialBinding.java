/*
 * Exposes the group-material screen's views as final fields: the title bar, name and member-count
 * labels, five row views and a quit button. It also holds a GroupVM set by the concrete subclass.
 * Static inflate and bind factories either inflate the layout or wrap an already inflated view.
 * Overloads without a component supply DataBindingUtil's default component and delegate to the
 * deprecated ones, which call into ViewDataBinding.
 */
package io.openim.android.ouigroup.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import androidx.databinding.ViewDataBinding;
import io.openim.android.ouicore.databinding.ViewImmersiveTitleBarBinding;
import io.openim.android.ouicore.vm.GroupVM;
import io.openim.android.ouigroup.R;

public abstract class ActivityGroupMaterialBinding extends ViewDataBinding {
  public final ViewImmersiveTitleBarBinding immersiveTitle;

  public final TextView groupName;

  /**
   * A plain TextView. Nothing in this binding writes text to it, so the screen code must fill it.
   */
  public final TextView memberCount;

  /**
   * These row fields are typed as View, so only general View calls such as setOnClickListener or
   * setVisibility are available.
   */
  public final View members;

  public final View notice;

  public final View qrCode;

  public final View manage;

  public final View joinReview;

  public final Button quitGroup;

  /**
   * Null until setGroupVM runs; getGroupVM returns whatever was last stored.
   */
  protected GroupVM mGroupVM;

  /**
   * Arguments are assigned by position, so their order must match the order in which the subclass
   * finds the views.
   */
  protected ActivityGroupMaterialBinding(Object _bindingComponent, View _root, int _localFieldCount, ViewImmersiveTitleBarBinding immersiveTitle, TextView groupName, TextView memberCount, View members, View notice, View qrCode, View manage, View joinReview, Button quitGroup) {
    super(_bindingComponent, _root, _localFieldCount);
    this.immersiveTitle = immersiveTitle;
    this.groupName = groupName;
    this.memberCount = memberCount;
    this.members = members;
    this.notice = notice;
    this.qrCode = qrCode;
    this.manage = manage;
    this.joinReview = joinReview;
    this.quitGroup = quitGroup;
  }

  public abstract void setGroupVM(GroupVM groupVM);

  public GroupVM getGroupVM() {
    return mGroupVM;
  }

  public static ActivityGroupMaterialBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  public static ActivityGroupMaterialBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityGroupMaterialBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot, Object component) {
    return androidx.databinding.ViewDataBinding.<ActivityGroupMaterialBinding>inflateInternal(inflater, R.layout.activity_group_material, root, attachToRoot, component);
  }

  @Deprecated
  public static ActivityGroupMaterialBinding inflate(LayoutInflater inflater,
      Object component) {
    return androidx.databinding.ViewDataBinding.<ActivityGroupMaterialBinding>inflateInternal(inflater, R.layout.activity_group_material, null, false, component);
  }

  public static ActivityGroupMaterialBinding bind(View view) {
    return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityGroupMaterialBinding bind(View view, Object component) {
    // Returns the binding for view under this layout id, cast to this type.
    return (ActivityGroupMaterialBinding)bind(component, view, R.layout.activity_group_material);
  }
}
