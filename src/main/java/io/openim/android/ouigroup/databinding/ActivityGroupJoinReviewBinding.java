/*
 * Exposes the join-review screen's views as final fields and offers static factories that either
 * inflate the layout or attach to an existing view. The inflate and bind overloads that take no
 * component fill in DataBindingUtil's default component. They then hand off to the two deprecated
 * overloads, which do the work through ViewDataBinding.
 */
package io.openim.android.ouigroup.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.databinding.ViewDataBinding;
import io.openim.android.ouicore.databinding.ViewImmersiveTitleBarBinding;
import io.openim.android.ouigroup.R;

public abstract class ActivityGroupJoinReviewBinding extends ViewDataBinding {
  public final ViewImmersiveTitleBarBinding immersiveTitle;

  /**
   * Each option field is its own binding of the shared option item layout, so the three rows
   * expose identical sub-view fields.
   */
  public final ItemGroupJoinReviewOptionBinding optionInviteDirect;

  public final ItemGroupJoinReviewOptionBinding optionAllNeedVerify;

  public final ItemGroupJoinReviewOptionBinding optionDirectJoin;

  /**
   * Only the concrete subclass calls this, after it finds each view. _localFieldCount tells the
   * base class how many observable fields to track.
   */
  protected ActivityGroupJoinReviewBinding(Object _bindingComponent, View _root, int _localFieldCount, ViewImmersiveTitleBarBinding immersiveTitle, ItemGroupJoinReviewOptionBinding optionInviteDirect, ItemGroupJoinReviewOptionBinding optionAllNeedVerify, ItemGroupJoinReviewOptionBinding optionDirectJoin) {
    super(_bindingComponent, _root, _localFieldCount);
    this.immersiveTitle = immersiveTitle;
    this.optionInviteDirect = optionInviteDirect;
    this.optionAllNeedVerify = optionAllNeedVerify;
    this.optionDirectJoin = optionDirectJoin;
  }

  public static ActivityGroupJoinReviewBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  public static ActivityGroupJoinReviewBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityGroupJoinReviewBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot, Object component) {
    // Inflates the layout under root and returns its binding. With attachToRoot false, root only
    // supplies layout parameters.
    return androidx.databinding.ViewDataBinding.<ActivityGroupJoinReviewBinding>inflateInternal(inflater, R.layout.activity_group_join_review, root, attachToRoot, component);
  }

  @Deprecated
  public static ActivityGroupJoinReviewBinding inflate(LayoutInflater inflater,
      Object component) {
    // Passes a null parent and no attachment, so the inflated view gets no layout parameters from
    // a container.
    return androidx.databinding.ViewDataBinding.<ActivityGroupJoinReviewBinding>inflateInternal(inflater, R.layout.activity_group_join_review, null, false, component);
  }

  public static ActivityGroupJoinReviewBinding bind(View view) {
    return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityGroupJoinReviewBinding bind(View view, Object component) {
    // Returns the binding for view under this layout id, cast to this type.
    return (ActivityGroupJoinReviewBinding)bind(component, view, R.layout.activity_group_join_review);
  }
}
