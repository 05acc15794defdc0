/*
 * Holds typed handles to the forward-to screen's views, an included title bar and a RecyclerView,
 * and the static entry points for R.layout.activity_forward_to. The no-component inflate and bind
 * overloads supply DataBindingUtil's default component and forward to the deprecated overloads.
 * Those call ViewDataBinding.inflateInternal or bind with the layout id. The concrete
 * ActivityForwardToBindingImpl fills the fields through the protected constructor.
 */
package io.openim.android.ouicontact.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import io.openim.android.ouicontact.R;
import io.openim.android.ouicore.databinding.ViewImmersiveTitleBarBinding;

public abstract class ActivityForwardToBinding extends ViewDataBinding {
  public final ViewImmersiveTitleBarBinding immersiveTitle;

  public final RecyclerView recyclerView;

  /**
   * Both view handles are final, so they are fixed for the binding's life. immersiveTitle is null
   * if the title view was not found.
   */
  protected ActivityForwardToBinding(Object _bindingComponent, View _root, int _localFieldCount, ViewImmersiveTitleBarBinding immersiveTitle, RecyclerView recyclerView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.immersiveTitle = immersiveTitle;
    this.recyclerView = recyclerView;
  }

  /**
   * Equivalent to inflating with a null parent and attachToRoot false.
   */
  public static ActivityForwardToBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  public static ActivityForwardToBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot) {
    // With attachToRoot true, LayoutInflater adds the new view to root, and with false, root only
    // supplies layout parameters.
    return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityForwardToBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot, Object component) {
    return androidx.databinding.ViewDataBinding.<ActivityForwardToBinding>inflateInternal(inflater, R.layout.activity_forward_to, root, attachToRoot, component);
  }

  @Deprecated
  public static ActivityForwardToBinding inflate(LayoutInflater inflater,
      Object component) {
    // A null parent means the view is created unattached, whatever component is passed.
    return androidx.databinding.ViewDataBinding.<ActivityForwardToBinding>inflateInternal(inflater, R.layout.activity_forward_to, null, false, component);
  }

  public static ActivityForwardToBinding bind(View view) {
    return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityForwardToBinding bind(View view, Object component) {
    // The cast relies on the view coming from activity_forward_to, the layout id handed to bind.
    return (ActivityForwardToBinding)bind(component, view, R.layout.activity_forward_to);
  }
}
