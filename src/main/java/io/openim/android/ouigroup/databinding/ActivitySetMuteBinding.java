/*
 * Abstract data binding for the activity_set_mute layout, exposing the title bar binding, the
 * custom-days EditText and the cancel-mute view, plus one layout variable, the GroupVM. Setting
 * the view model goes through the abstract setGroupVM, which the subclass implements. getGroupVM
 * only reads the protected field, so it returns null until a view model has been set. The inflate
 * and bind overloads fill in DataBindingUtil's default component and then call inflateInternal or
 * bind with the layout id.
 */
package io.openim.android.ouigroup.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import androidx.databinding.ViewDataBinding;
import io.openim.android.ouicore.databinding.ViewImmersiveTitleBarBinding;
import io.openim.android.ouicore.vm.GroupVM;
import io.openim.android.ouigroup.R;

public abstract class ActivitySetMuteBinding extends ViewDataBinding {
  public final ViewImmersiveTitleBarBinding immersiveTitle;

  /**
   * SetMuteTextWatcher reads this field's text and rewrites it to cap the number of days.
   */
  public final EditText customizeDay;

  public final View cancelMute;

  /**
   * Backing field for the single layout variable, written only through setGroupVM.
   */
  protected GroupVM mGroupVM;

  protected ActivitySetMuteBinding(Object _bindingComponent, View _root, int _localFieldCount, ViewImmersiveTitleBarBinding immersiveTitle, EditText customizeDay, View cancelMute) {
    super(_bindingComponent, _root, _localFieldCount);
    this.immersiveTitle = immersiveTitle;
    this.customizeDay = customizeDay;
    this.cancelMute = cancelMute;
  }

  /**
   * The implementation stores the value in mGroupVM and then schedules a rebind.
   */
  public abstract void setGroupVM(GroupVM groupVM);

  public GroupVM getGroupVM() {
    return mGroupVM;
  }

  public static ActivitySetMuteBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  public static ActivitySetMuteBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivitySetMuteBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot, Object component) {
    return androidx.databinding.ViewDataBinding.<ActivitySetMuteBinding>inflateInternal(inflater, R.layout.activity_set_mute, root, attachToRoot, component);
  }

  @Deprecated
  public static ActivitySetMuteBinding inflate(LayoutInflater inflater,
      Object component) {
    return androidx.databinding.ViewDataBinding.<ActivitySetMuteBinding>inflateInternal(inflater, R.layout.activity_set_mute, null, false, component);
  }

  public static ActivitySetMuteBinding bind(View view) {
    return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivitySetMuteBinding bind(View view, Object component) {
    return (ActivitySetMuteBinding)bind(component, view, R.layout.activity_set_mute);
  }
}
