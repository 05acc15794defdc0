/*
 * Holds typed handles to the create-label screen's views and the static entry points that inflate
 * or bind R.layout.activity_create_label. The short inflate and bind overloads fill in
 * DataBindingUtil's default component and delegate to the deprecated overloads. Those call
 * ViewDataBinding.inflateInternal or bind with this layout's id. ActivityCreateLabelBindingImpl,
 * which extends this class, passes the mapped views to the protected constructor, so the public
 * fields are set once and never reassigned.
 */
package io.openim.android.ouicontact.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import io.openim.android.ouicontact.R;
import io.openim.android.ouicore.databinding.ViewImmersiveTitleBarBinding;

public abstract class ActivityCreateLabelBinding extends ViewDataBinding {
  public final ViewImmersiveTitleBarBinding immersiveTitle;

  public final EditText name;

  public final TextView addMember;

  public final RecyclerView recyclerView;

  /**
   * _localFieldCount is the number of observable fields the subclass tracks, and the
   * implementation passes 0. immersiveTitle may be null when the included title view is not found.
   */
  protected ActivityCreateLabelBinding(Object _bindingComponent, View _root, int _localFieldCount, ViewImmersiveTitleBarBinding immersiveTitle, EditText name, TextView addMember, RecyclerView recyclerView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.immersiveTitle = immersiveTitle;
    this.name = name;
    this.addMember = addMember;
    this.recyclerView = recyclerView;
  }

  public static ActivityCreateLabelBinding inflate(LayoutInflater inflater) {
    // Inflates with no parent, so the returned root view is detached until the caller adds it.
    return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  /**
   * With attachToRoot false, root only supplies layout parameters and the inflated view is not
   * added to it.
   */
  public static ActivityCreateLabelBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityCreateLabelBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot, Object component) {
    return androidx.databinding.ViewDataBinding.<ActivityCreateLabelBinding>inflateInternal(inflater, R.layout.activity_create_label, root, attachToRoot, component);
  }

  @Deprecated
  public static ActivityCreateLabelBinding inflate(LayoutInflater inflater,
      Object component) {
    // Passes a null parent and attachToRoot false, which matches the single-argument inflate
    // above.
    return androidx.databinding.ViewDataBinding.<ActivityCreateLabelBinding>inflateInternal(inflater, R.layout.activity_create_label, null, false, component);
  }

  public static ActivityCreateLabelBinding bind(View view) {
    return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityCreateLabelBinding bind(View view, Object component) {
    // The cast depends on the view having been inflated from activity_create_label, the same
    // layout id passed to bind.
    return (ActivityCreateLabelBinding)bind(component, view, R.layout.activity_create_label);
  }
}
