/*
 * Typed access to the activity_msg_read_status layout, which exposes just its RecyclerView. Each
 * inflate or bind overload adds the default binding component and passes the layout id to
 * ViewDataBinding.
 */
package io.openim.android.ouiconversation.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import io.openim.android.ouiconversation.R;

public abstract class ActivityMsgReadStatusBinding extends ViewDataBinding {
  public final RecyclerView recyclerView;

  /**
   * Keeps the list view located by the concrete class.
   */
  protected ActivityMsgReadStatusBinding(Object _bindingComponent, View _root, int _localFieldCount, RecyclerView recyclerView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.recyclerView = recyclerView;
  }

  /**
   * Inflates detached, using the default component.
   */
  public static ActivityMsgReadStatusBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  /**
   * With attachToRoot true the new view joins root at once.
   */
  public static ActivityMsgReadStatusBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  /**
   * The overload the other inflate calls end in.
   */
  @Deprecated
  public static ActivityMsgReadStatusBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot, Object component) {
    return androidx.databinding.ViewDataBinding.<ActivityMsgReadStatusBinding>inflateInternal(inflater, R.layout.activity_msg_read_status, root, attachToRoot, component);
  }

  @Deprecated
  public static ActivityMsgReadStatusBinding inflate(LayoutInflater inflater,
      Object component) {
    return androidx.databinding.ViewDataBinding.<ActivityMsgReadStatusBinding>inflateInternal(inflater, R.layout.activity_msg_read_status, null, false, component);
  }

  /**
   * Binds an existing view of this layout.
   */
  public static ActivityMsgReadStatusBinding bind(View view) {
    return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityMsgReadStatusBinding bind(View view, Object component) {
    return (ActivityMsgReadStatusBinding)bind(component, view, R.layout.activity_msg_read_status);
  }
}
