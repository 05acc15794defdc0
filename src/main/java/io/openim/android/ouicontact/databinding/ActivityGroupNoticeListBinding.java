/*
 * Holds typed handles to the group-notice list screen's views and the static entry points for
 * R.layout.activity_group_notice_list. Two of the handles are bindings for included layouts: the
 * shared title bar and ViewContactEmptyBinding, the empty-state view from this module. The third
 * is a RecyclerView. The no-component overloads fill in DataBindingUtil's default component and
 * delegate to ViewDataBinding.inflateInternal or bind with the layout id, and
 * ActivityGroupNoticeListBindingImpl supplies the views through the protected constructor.
 */
package io.openim.android.ouicontact.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import io.openim.android.ouicontact.R;
import io.openim.android.ouicore.databinding.ViewImmersiveTitleBarBinding;

public abstract class ActivityGroupNoticeListBinding extends ViewDataBinding {
  public final ViewImmersiveTitleBarBinding immersiveTitle;

  /**
   * The binding of the included empty-state layout. Callers reach its views through this object,
   * and it is null if that view was not found at bind time.
   */
  public final ViewContactEmptyBinding layEmpty;

  public final RecyclerView recyclerView;

  /**
   * All three handles are final and set once here, and the subclass passes 0 observable fields.
   */
  protected ActivityGroupNoticeListBinding(Object _bindingComponent, View _root, int _localFieldCount, ViewImmersiveTitleBarBinding immersiveTitle, ViewContactEmptyBinding layEmpty, RecyclerView recyclerView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.immersiveTitle = immersiveTitle;
    this.layEmpty = layEmpty;
    this.recyclerView = recyclerView;
  }

  public static ActivityGroupNoticeListBinding inflate(LayoutInflater inflater) {
    // Equivalent to inflating with a null parent and attachToRoot false.
    return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  public static ActivityGroupNoticeListBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot) {
    // The new view joins root only when attachToRoot is true, and otherwise root only supplies
    // layout parameters.
    return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityGroupNoticeListBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot, Object component) {
    return androidx.databinding.ViewDataBinding.<ActivityGroupNoticeListBinding>inflateInternal(inflater, R.layout.activity_group_notice_list, root, attachToRoot, component);
  }

  @Deprecated
  public static ActivityGroupNoticeListBinding inflate(LayoutInflater inflater,
      Object component) {
    // With no parent, the returned root view is detached regardless of the component passed.
    return androidx.databinding.ViewDataBinding.<ActivityGroupNoticeListBinding>inflateInternal(inflater, R.layout.activity_group_notice_list, null, false, component);
  }

  public static ActivityGroupNoticeListBinding bind(View view) {
    return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityGroupNoticeListBinding bind(View view, Object component) {
    // The cast relies on the view coming from activity_group_notice_list.
    return (ActivityGroupNoticeListBinding)bind(component, view, R.layout.activity_group_notice_list);
  }
}
