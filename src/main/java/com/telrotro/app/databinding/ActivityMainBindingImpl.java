/*
 * Concrete binding for the main layout, built from the array mapBindings fills using the id table
 * below. Setting the MainVM variable, directly or through setVariable, stores it and marks
 * everything dirty. A dirty flag triggers requestRebind, and executeBindings then clears the flag
 * without applying any expression.
 */
package com.telrotro.app.databinding;

import android.view.View;

import com.telrotro.app.R;

public class ActivityMainBindingImpl extends ActivityMainBinding {

  private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;

  private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();

  static {
    // Slot 0 is the root, so vp takes 1 and bottomNavigation takes 2, giving the size 3 passed to
    // mapBindings.
    sViewsWithIds.put(R.id.vp, 1);
    sViewsWithIds.put(R.id.bottomNavigation, 2);
  }

  private final android.widget.LinearLayout mboundView0;

  /**
   * Starts with all bits set, so hasPendingBindings is true until the first executeBindings.
   */
  private long mDirtyFlags = -1L;

  public ActivityMainBindingImpl(androidx.databinding.DataBindingComponent bindingComponent,
      View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
  }

  private ActivityMainBindingImpl(androidx.databinding.DataBindingComponent bindingComponent,
      View root, Object[] bindings) {
    // Arguments follow the superclass order, bottomNavigation then vp, which is the reverse of
    // their slot numbers.
    super(bindingComponent, root, 0
        , (com.google.android.material.bottomnavigation.BottomNavigationView) bindings[2]
        , (androidx.viewpager2.widget.ViewPager2) bindings[1]
        );
    this.mboundView0 = (android.widget.LinearLayout) bindings[0];
    this.mboundView0.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void setMainVM(com.telrotro.app.vm.MainVM mainVM) {
    // The value is stored and everything is invalidated even when the same view model is set
    // again.
    this.mMainVM = mainVM;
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
    // variableId is not checked. Any null or MainVM value goes to setMainVM and returns true,
    // while any other type, such as a String, returns false.
    if (variable == null || variable instanceof com.telrotro.app.vm.MainVM) {
      setMainVM((com.telrotro.app.vm.MainVM) variable);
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
    // mMainVM is not read here, so clearing the flags is the whole rebind.
    synchronized(this) {
      mDirtyFlags = 0;
    }
  }
}
