/*
 * Declares a typed holder for the person-detail layout on top of the data-binding library. Ten
 * public fields expose the title-bar binding, an avatar and eight text views.
 * ActivityPersonDetailBindingImpl fills them through the protected constructor. The static inflate
 * and bind overloads that take no component pass DataBindingUtil.getDefaultComponent() to the
 * overloads that do, which call ViewDataBinding with R.layout.activity_person_detail.
 */
package com.telrotro.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.databinding.ViewDataBinding;

import com.telrotro.app.R;

public abstract class ActivityPersonDetailBinding extends ViewDataBinding {
  /**
   * The included title bar is held as its own binding object rather than a View; the Impl
   * constructor leaves it null when the tree has no view in its slot.
   */
  public final io.openim.android.ouicore.databinding.ViewImmersiveTitleBarBinding immersiveTitle;

  public final io.openim.android.ouicore.widget.AvatarImage avatar;

  public final android.widget.TextView tvName;

  public final android.widget.TextView tvUserId;

  public final android.widget.TextView tvRemark;

  public final android.widget.TextView btnAdd;

  public final android.widget.TextView btnChat;

  public final android.widget.TextView tvClearChat;

  public final android.widget.TextView tvDeleteConversation;

  public final android.widget.TextView tvDeleteFriend;

  /**
   * Callers pass views that have already been located; _localFieldCount tells ViewDataBinding how
   * many observable fields to track, and the Impl passes 0.
   */
  protected ActivityPersonDetailBinding(Object _bindingComponent, View _root, int _localFieldCount,
      io.openim.android.ouicore.databinding.ViewImmersiveTitleBarBinding immersiveTitle,
      io.openim.android.ouicore.widget.AvatarImage avatar,
      android.widget.TextView tvName,
      android.widget.TextView tvUserId,
      android.widget.TextView tvRemark,
      android.widget.TextView btnAdd,
      android.widget.TextView btnChat,
      android.widget.TextView tvClearChat,
      android.widget.TextView tvDeleteConversation,
      android.widget.TextView tvDeleteFriend) {
    super(_bindingComponent, _root, _localFieldCount);
    this.immersiveTitle = immersiveTitle;
    this.avatar = avatar;
    this.tvName = tvName;
    this.tvUserId = tvUserId;
    this.tvRemark = tvRemark;
    this.btnAdd = btnAdd;
    this.btnChat = btnChat;
    this.tvClearChat = tvClearChat;
    this.tvDeleteConversation = tvDeleteConversation;
    this.tvDeleteFriend = tvDeleteFriend;
  }

  public static ActivityPersonDetailBinding inflate(LayoutInflater inflater) {
    // Uses the default component and no parent, so the layout is inflated detached.
    return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  public static ActivityPersonDetailBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot) {
    // Same as the four-argument form, but uses the component DataBindingUtil currently holds as
    // default.
    return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityPersonDetailBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot, Object component) {
    // The inflate overloads with a parent end here; inflateInternal inflates
    // R.layout.activity_person_detail under root and returns the binding cast to this type.
    return androidx.databinding.ViewDataBinding.<ActivityPersonDetailBinding>inflateInternal(inflater, R.layout.activity_person_detail, root, attachToRoot, component);
  }

  @Deprecated
  public static ActivityPersonDetailBinding inflate(LayoutInflater inflater,
      Object component) {
    // A null root with attachToRoot false means no parent layout params are applied to the new
    // tree.
    return androidx.databinding.ViewDataBinding.<ActivityPersonDetailBinding>inflateInternal(inflater, R.layout.activity_person_detail, null, false, component);
  }

  public static ActivityPersonDetailBinding bind(View view) {
    // Binds a view that is already inflated, using the default component.
    return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityPersonDetailBinding bind(View view, Object component) {
    // The cast relies on the lookup being keyed by R.layout.activity_person_detail, so view must
    // come from that layout.
    return (ActivityPersonDetailBinding)bind(component, view, R.layout.activity_person_detail);
  }
}
