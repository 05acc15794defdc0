/*
 * Data binding for activity_create_group. It exposes the title bar binding, the groupName
 * EditText, the selectNum TextView and the create Button, and holds a GroupVM variable. The
 * inflate and bind overloads resolve to ViewDataBinding with that layout id and return a subclass
 * that implements setGroupVM.
 */
package io.openim.android.ouigroup.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import androidx.databinding.ViewDataBinding;
import io.openim.android.ouicore.databinding.ViewImmersiveTitleBarBinding;
import io.openim.android.ouicore.vm.GroupVM;
import io.openim.android.ouigroup.R;

public abstract class ActivityCreateGroupBinding extends ViewDataBinding {
  public final ViewImmersiveTitleBarBinding immersiveTitle;

  public final EditText groupName;

  public final TextView selectNum;

  public final Button create;

  /**
   * Written by the subclass's setGroupVM; getGroupVM returns null until a value is set.
   */
  protected GroupVM mGroupVM;

  /**
   * Views are kept as passed, with no null check; _localFieldCount goes to ViewDataBinding.
   */
  protected ActivityCreateGroupBinding(Object _bindingComponent, View _root, int _localFieldCount, ViewImmersiveTitleBarBinding immersiveTitle, EditText groupName, TextView selectNum, Button create) {
    super(_bindingComponent, _root, _localFieldCount);
    this.immersiveTitle = immersiveTitle;
    this.groupName = groupName;
    this.selectNum = selectNum;
    this.create = create;
  }

  public abstract void setGroupVM(GroupVM groupVM);

  public GroupVM getGroupVM() {
    return mGroupVM;
  }

  public static ActivityCreateGroupBinding inflate(LayoutInflater inflater) {
    // Inflates with no parent and no attaching, under the default component.
    return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  public static ActivityCreateGroupBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot) {
    // root and attachToRoot go unchanged to the inflation.
    return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityCreateGroupBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot, Object component) {
    return androidx.databinding.ViewDataBinding.<ActivityCreateGroupBinding>inflateInternal(inflater, R.layout.activity_create_group, root, attachToRoot, component);
  }

  @Deprecated
  public static ActivityCreateGroupBinding inflate(LayoutInflater inflater,
      Object component) {
    return androidx.databinding.ViewDataBinding.<ActivityCreateGroupBinding>inflateInternal(inflater, R.layout.activity_create_group, null, false, component);
  }

  public static ActivityCreateGroupBinding bind(View view) {
    // Binds a view already inflated from activity_create_group, with the default component.
    return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityCreateGroupBinding bind(View view, Object component) {
    // The cast assumes the binding found for this layout id is of this type.
    return (ActivityCreateGroupBinding)bind(component, view, R.layout.activity_create_group);
  }
}
