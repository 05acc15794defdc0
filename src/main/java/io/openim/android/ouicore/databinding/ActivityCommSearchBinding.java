/*
 * Typed handle for the activity_comm_search layout. It exposes the included title bar's own
 * binding and the RecyclerView, and offers inflate and bind entry points. Each overload without a
 * component argument fills in DataBindingUtil's default component and forwards to the overload
 * that takes one. Those overloads end in ViewDataBinding's inflateInternal or bind with
 * R.layout.activity_comm_search, which choose the concrete binding for that layout id.
 */
package io.openim.android.ouicore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import io.openim.android.ouicore.R;

public abstract class ActivityCommSearchBinding extends ViewDataBinding {
  /**
   * This is the included title bar's binding, not a plain View. The implementing constructor
   * leaves it null when no view with that id is found.
   */
  public final ViewImmersiveTitleBarBinding immersiveTitle;

  public final RecyclerView recyclerView;

  protected ActivityCommSearchBinding(Object _bindingComponent, View _root, int _localFieldCount, ViewImmersiveTitleBarBinding immersiveTitle, RecyclerView recyclerView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.immersiveTitle = immersiveTitle;
    this.recyclerView = recyclerView;
  }

  public static ActivityCommSearchBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  public static ActivityCommSearchBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityCommSearchBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot, Object component) {
    return androidx.databinding.ViewDataBinding.<ActivityCommSearchBinding>inflateInternal(inflater, R.layout.activity_comm_search, root, attachToRoot, component);
  }

  @Deprecated
  public static ActivityCommSearchBinding inflate(LayoutInflater inflater,
      Object component) {
    return androidx.databinding.ViewDataBinding.<ActivityCommSearchBinding>inflateInternal(inflater, R.layout.activity_comm_search, null, false, component);
  }

  public static ActivityCommSearchBinding bind(View view) {
    return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityCommSearchBinding bind(View view, Object component) {
    // Looks up the binding for layout id R.layout.activity_comm_search on this view. The cast
    // expects the view to have been inflated from that layout.
    return (ActivityCommSearchBinding)bind(component, view, R.layout.activity_comm_search);
  }
}
