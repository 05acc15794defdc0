/*
 * Abstract data binding for the activity_selected_member layout, holding the included title bar's
 * binding and the member RecyclerView as final fields set once by the constructor. The inflate and
 * bind overloads without a component fetch DataBindingUtil's default component and forward to the
 * deprecated overloads. Those hand the layout id to ViewDataBinding's inflateInternal or bind. The
 * implementing subclass is what actually looks the views up by id.
 */
package io.openim.android.ouigroup.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import io.openim.android.ouicore.databinding.ViewImmersiveTitleBarBinding;
import io.openim.android.ouigroup.R;

public abstract class ActivitySelectedMemberBinding extends ViewDataBinding {
  /**
   * Binding of the included title bar layout rather than a bare view, so its child views are
   * reached through it.
   */
  public final ViewImmersiveTitleBarBinding immersiveTitle;

  public final RecyclerView recyclerView;

  protected ActivitySelectedMemberBinding(Object _bindingComponent, View _root, int _localFieldCount, ViewImmersiveTitleBarBinding immersiveTitle, RecyclerView recyclerView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.immersiveTitle = immersiveTitle;
    this.recyclerView = recyclerView;
  }

  public static ActivitySelectedMemberBinding inflate(LayoutInflater inflater) {
    // Inflates with no parent and without attaching, through the component overload.
    return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  public static ActivitySelectedMemberBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivitySelectedMemberBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot, Object component) {
    // With attachToRoot true the inflated layout is added to root; with a null root nothing can be
    // attached.
    return androidx.databinding.ViewDataBinding.<ActivitySelectedMemberBinding>inflateInternal(inflater, R.layout.activity_selected_member, root, attachToRoot, component);
  }

  @Deprecated
  public static ActivitySelectedMemberBinding inflate(LayoutInflater inflater,
      Object component) {
    return androidx.databinding.ViewDataBinding.<ActivitySelectedMemberBinding>inflateInternal(inflater, R.layout.activity_selected_member, null, false, component);
  }

  public static ActivitySelectedMemberBinding bind(View view) {
    return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivitySelectedMemberBinding bind(View view, Object component) {
    // The cast holds only when the view was inflated from activity_selected_member.
    return (ActivitySelectedMemberBinding)bind(component, view, R.layout.activity_selected_member);
  }
}
