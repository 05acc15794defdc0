/*
 * Concrete binding for the login layout, built from the view array that mapBindings fills using
 * the id table below. No variable or expression is bound here, so a rebind only clears the dirty
 * flag. invalidateAll sets that flag and schedules the rebind.
 */
package com.telrotro.app.databinding;

import android.view.View;

import com.telrotro.app.R;

public class ActivityLoginBindingImpl extends ActivityLoginBinding {

  private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;

  /**
   * Maps view ids to slots in the bindings array. Slot 0 is the root, so loginContent is 1 and
   * scrollView is 2, which gives the size 3 passed to mapBindings.
   */
  private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();

  static {
    sViewsWithIds.put(R.id.loginContent, 1);
    sViewsWithIds.put(R.id.scrollView, 2);
  }

  private final android.widget.FrameLayout mboundView0;

  /**
   * Starts with all bits set, so hasPendingBindings reports true until the first executeBindings.
   */
  private long mDirtyFlags = -1L;

  public ActivityLoginBindingImpl(androidx.databinding.DataBindingComponent bindingComponent,
      View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
  }

  private ActivityLoginBindingImpl(androidx.databinding.DataBindingComponent bindingComponent,
      View root, Object[] bindings) {
    // The included layout is bound only when its view was found; otherwise loginContent is null.
    super(bindingComponent, root, 0
        , (bindings[1] != null) ? com.telrotro.app.databinding.LayoutLoginContentBinding.bind((View) bindings[1]) : null
        , (android.widget.ScrollView) bindings[2]
        );
    this.mboundView0 = (android.widget.FrameLayout) bindings[0];
    // Clears the root's tag before setRootTag stores this binding on the root.
    this.mboundView0.setTag(null);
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
