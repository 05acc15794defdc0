/*
 * Concrete binding for activity_single_modify. It takes the title bar and the EditText straight
 * from the root and tracks pending rebinds in one dirty-flag word. With no variables or observed
 * fields, executeBindings only clears that word.
 */
package io.openim.android.ouicore.databinding;

import android.view.View;

import io.openim.android.ouicore.R;

/** What the layout's bindings do: it finds its views by id. */
public class ActivitySingleModifyBindingImpl extends ActivitySingleModifyBinding {

  private long mDirtyFlags = -1L;

  public ActivitySingleModifyBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root, 0
        , io.openim.android.ouicore.databinding.ViewImmersiveTitleBarBinding.bind(root.findViewById(R.id.immersiveTitle))
        , (android.widget.EditText) root.findViewById(R.id.edit)
        );
    // Clears the root's tag before setRootTag stores this binding on it.
    root.setTag(null);
    setRootTag(root);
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
    // Unlike the other bindings here, this reports every variable id as not set.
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
