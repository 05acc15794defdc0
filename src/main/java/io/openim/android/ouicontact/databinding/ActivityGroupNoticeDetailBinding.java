/*
 * Holds typed handles to the group-notice-detail screen's views and a ContactVM variable, plus the
 * static entry points for R.layout.activity_group_notice_detail. Callers hand the view model in
 * through setContactVM, which the subclass implements. The subclass copies the view model's group
 * application into the name, group and request texts and wires agree and refuse to it. The short
 * inflate and bind overloads fill in DataBindingUtil's default component and delegate to
 * ViewDataBinding.inflateInternal or bind with the layout id.
 */
package io.openim.android.ouicontact.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.databinding.ViewDataBinding;
import io.openim.android.ouicontact.R;
import io.openim.android.ouicontact.vm.ContactVM;
import io.openim.android.ouicore.databinding.ViewImmersiveTitleBarBinding;
import io.openim.android.ouicore.widget.AvatarImage;

public abstract class ActivityGroupNoticeDetailBinding extends ViewDataBinding {
  public final ViewImmersiveTitleBarBinding immersiveTitle;

  public final AvatarImage avatar;

  public final TextView nickName;

  public final TextView groupName;

  public final TextView reqMsg;

  public final TextView refuse;

  public final TextView agree;

  /**
   * The most recently set view model, or null before any setContactVM call. It is protected so
   * that only the subclass writes it.
   */
  protected ContactVM mContactVM;

  /**
   * _localFieldCount is 0 from the subclass, so no observable field slots are reserved. All seven
   * view handles are fixed at construction.
   */
  protected ActivityGroupNoticeDetailBinding(Object _bindingComponent, View _root, int _localFieldCount, ViewImmersiveTitleBarBinding immersiveTitle, AvatarImage avatar, TextView nickName, TextView groupName, TextView reqMsg, TextView refuse, TextView agree) {
    super(_bindingComponent, _root, _localFieldCount);
    this.immersiveTitle = immersiveTitle;
    this.avatar = avatar;
    this.nickName = nickName;
    this.groupName = groupName;
    this.reqMsg = reqMsg;
    this.refuse = refuse;
    this.agree = agree;
  }

  /**
   * The implementation stores the view model and schedules a rebind, so the texts and click
   * handlers follow the new value.
   */
  public abstract void setContactVM(ContactVM contactVM);

  /**
   * Returns the stored field directly, so the result is null until setContactVM has been called.
   */
  public ContactVM getContactVM() {
    return mContactVM;
  }

  public static ActivityGroupNoticeDetailBinding inflate(LayoutInflater inflater) {
    // Inflates with no parent and attachToRoot false, so the caller must add the root view and set
    // the view model.
    return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  public static ActivityGroupNoticeDetailBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot) {
    // With attachToRoot false, root is used only for layout parameters.
    return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityGroupNoticeDetailBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot, Object component) {
    return androidx.databinding.ViewDataBinding.<ActivityGroupNoticeDetailBinding>inflateInternal(inflater, R.layout.activity_group_notice_detail, root, attachToRoot, component);
  }

  @Deprecated
  public static ActivityGroupNoticeDetailBinding inflate(LayoutInflater inflater,
      Object component) {
    // Uses a null parent, so the returned binding's root is detached.
    return androidx.databinding.ViewDataBinding.<ActivityGroupNoticeDetailBinding>inflateInternal(inflater, R.layout.activity_group_notice_detail, null, false, component);
  }

  public static ActivityGroupNoticeDetailBinding bind(View view) {
    return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityGroupNoticeDetailBinding bind(View view, Object component) {
    // The cast relies on the view having been inflated from activity_group_notice_detail.
    return (ActivityGroupNoticeDetailBinding)bind(component, view, R.layout.activity_group_notice_detail);
  }
}
