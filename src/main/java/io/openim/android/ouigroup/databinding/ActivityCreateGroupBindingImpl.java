/*
 * Finds the views of activity_create_group by id in its constructor and stores a GroupVM. A change
 * of model only marks the binding dirty, since executeBindings writes nothing to views and just
 * clears the flag.
 */
package io.openim.android.ouigroup.databinding;

import android.view.View;

import io.openim.android.ouigroup.R;

/** What the layout's bindings do: it finds its views by id and hands the view model on. */
public class ActivityCreateGroupBindingImpl extends ActivityCreateGroupBinding {

  private long mDirtyFlags = -1L;

  public ActivityCreateGroupBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root, 0
        , io.openim.android.ouicore.databinding.ViewImmersiveTitleBarBinding.bind(root.findViewById(R.id.immersiveTitle))
        , (android.widget.EditText) root.findViewById(R.id.groupName)
        , (android.widget.TextView) root.findViewById(R.id.selectNum)
        , (android.widget.Button) root.findViewById(R.id.create)
        );
    root.setTag(null);
    // Registers this binding on the root view after its old tag has been cleared.
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void setGroupVM(io.openim.android.ouicore.vm.GroupVM groupVM) {
    this.mGroupVM = groupVM;
    // Every new model, null included, requests a rebind.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        mDirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        return mDirtyFlags != 0;
    }
  }

  @Override
  public boolean setVariable(int variableId, Object variable)  {
    // Accepts null or a GroupVM for any variableId; other types return false, so the caller knows
    // the value was not taken.
    if (variable == null || variable instanceof io.openim.android.ouicore.vm.GroupVM) {
      setGroupVM((io.openim.android.ouicore.vm.GroupVM) variable);
      return true;
    }
    return false;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
      mDirtyFlags = 0;
    }
  }
}
