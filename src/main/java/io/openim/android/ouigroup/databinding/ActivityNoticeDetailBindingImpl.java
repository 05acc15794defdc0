/*
 * Binding for a layout that declares no variables and keeps no child view references. The
 * constructor clears the root tag, stores the binding on the root and marks it dirty.
 * executeBindings has nothing to evaluate, so it only clears the dirty flag.
 */
package io.openim.android.ouigroup.databinding;

import android.view.View;

import io.openim.android.ouigroup.R;

/** What the layout's bindings do: it finds its views by id. */
public class ActivityNoticeDetailBindingImpl extends ActivityNoticeDetailBinding {

  /**
   * Any nonzero value means a rebind is still pending, which is what hasPendingBindings reports.
   */
  private long mDirtyFlags = -1L;

  public ActivityNoticeDetailBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root, 0
        );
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
