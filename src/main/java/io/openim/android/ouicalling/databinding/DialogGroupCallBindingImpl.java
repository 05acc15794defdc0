/*
 * Concrete binding for dialog_group_call in which only the root RelativeLayout is mapped. There
 * are no variables or observed fields, so a rebind only clears the dirty flags.
 */
package io.openim.android.ouicalling.databinding;

import android.view.View;

public class DialogGroupCallBindingImpl extends DialogGroupCallBinding {

  private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;

  private static final android.util.SparseIntArray sViewsWithIds = null;

  private final android.widget.RelativeLayout mboundView0;

  private long mDirtyFlags = -1L;

  public DialogGroupCallBindingImpl(androidx.databinding.DataBindingComponent bindingComponent,
      View root) {
    // One binding slot, the root, and no included layouts or view IDs to look up.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
  }

  private DialogGroupCallBindingImpl(androidx.databinding.DataBindingComponent bindingComponent,
      View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
    // Clears the root's tag, then setRootTag attaches this binding to the root view.
    this.mboundView0.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // The value 1 marks a pending rebind. executeBindings resets it to 0, which
        // hasPendingBindings then reads as nothing pending.
        mDirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, Object variable)  {
    boolean variableSet = true;
      return variableSet;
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
