/*
 * Holds typed handles to the my-group screen's views and the static entry points for
 * R.layout.activity_my_group. The handles are an included title bar, a tvSize TextView and a
 * RecyclerView named joined. The short inflate and bind overloads supply DataBindingUtil's default
 * component and delegate to the deprecated overloads. Those call ViewDataBinding.inflateInternal
 * or bind with the layout id, which yields a binding whose fields were filled through the
 * protected constructor.
 */
package io.openim.android.ouicontact.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import io.openim.android.ouicontact.R;
import io.openim.android.ouicore.databinding.ViewImmersiveTitleBarBinding;

public abstract class ActivityMyGroupBinding extends ViewDataBinding {
  public final ViewImmersiveTitleBarBinding immersiveTitle;

  public final TextView tvSize;

  public final RecyclerView joined;

  /**
   * Every handle is final and set once. immersiveTitle is null when the included title view was
   * not found.
   */
  protected ActivityMyGroupBinding(Object _bindingComponent, View _root, int _localFieldCount, ViewImmersiveTitleBarBinding immersiveTitle, TextView tvSize, RecyclerView joined) {
    super(_bindingComponent, _root, _localFieldCount);
    this.immersiveTitle = immersiveTitle;
    this.tvSize = tvSize;
    this.joined = joined;
  }

  public static ActivityMyGroupBinding inflate(LayoutInflater inflater) {
    // Equivalent to inflating with a null parent and attachToRoot false, so the caller must add
    // the returned root.
    return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  public static ActivityMyGroupBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot) {
    // With attachToRoot false, root only supplies layout parameters, and with true the view is
    // added to it.
    return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityMyGroupBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot, Object component) {
    return androidx.databinding.ViewDataBinding.<ActivityMyGroupBinding>inflateInternal(inflater, R.layout.activity_my_group, root, attachToRoot, component);
  }

  @Deprecated
  public static ActivityMyGroupBinding inflate(LayoutInflater inflater,
      Object component) {
    // Passes a null parent, so the returned binding's root is detached.
    return androidx.databinding.ViewDataBinding.<ActivityMyGroupBinding>inflateInternal(inflater, R.layout.activity_my_group, null, false, component);
  }

  public static ActivityMyGroupBinding bind(View view) {
    return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityMyGroupBinding bind(View view, Object component) {
    // The cast relies on the view having been inflated from activity_my_group, the same layout id
    // passed to bind.
    return (ActivityMyGroupBinding)bind(component, view, R.layout.activity_my_group);
  }
}
