/*
 * Concrete binding for activity_forget_password. mapBindings walks the view tree once and fills an
 * array whose slots follow sViewsWithIds, and the constructor casts each slot into the parent
 * class's fields. No variables or observed fields exist, so the dirty flag only records that a
 * rebind was requested until executeBindings clears it.
 */
package com.telrotro.app.databinding;

import android.view.View;

import com.telrotro.app.R;

public class ActivityForgetPasswordBindingImpl extends ActivityForgetPasswordBinding {

  private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;

  private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();

  static {
    // Slots run from 1 to 9 in alphabetical id order; slot 0 is kept for the root, which gives the
    // array size of 10 passed to mapBindings.
    sViewsWithIds.put(R.id.answerInputField, 1);
    sViewsWithIds.put(R.id.btnNext, 2);
    sViewsWithIds.put(R.id.immersiveTitle, 3);
    sViewsWithIds.put(R.id.llQuestion, 4);
    sViewsWithIds.put(R.id.llReset, 5);
    sViewsWithIds.put(R.id.phoneInputField, 6);
    sViewsWithIds.put(R.id.pwdConfirmInputField, 7);
    sViewsWithIds.put(R.id.pwdInputField, 8);
    sViewsWithIds.put(R.id.tvQuestion, 9);
  }

  private final android.widget.LinearLayout mboundView0;

  private long mDirtyFlags = -1L;

  public ActivityForgetPasswordBindingImpl(androidx.databinding.DataBindingComponent bindingComponent,
      View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
  }

  private ActivityForgetPasswordBindingImpl(androidx.databinding.DataBindingComponent bindingComponent,
      View root, Object[] bindings) {
    // Each direct cast must match the view type in the layout, or it throws ClassCastException.
    // The title bar slot is wrapped in a binding instead, or left null when missing.
    super(bindingComponent, root, 0
        , (io.openim.android.ouicore.widget.FormInputField) bindings[1]
        , (androidx.appcompat.widget.AppCompatButton) bindings[2]
        , (bindings[3] != null) ? io.openim.android.ouicore.databinding.ViewImmersiveTitleBarBinding.bind((View) bindings[3]) : null
        , (android.widget.LinearLayout) bindings[4]
        , (android.widget.LinearLayout) bindings[5]
        , (io.openim.android.ouicore.widget.FormInputField) bindings[6]
        , (io.openim.android.ouicore.widget.FormInputField) bindings[7]
        , (io.openim.android.ouicore.widget.FormInputField) bindings[8]
        , (android.widget.TextView) bindings[9]
        );
    this.mboundView0 = (android.widget.LinearLayout) bindings[0];
    this.mboundView0.setTag(null);
    // Stores this binding as the root's tag so DataBindingUtil.getBinding can find it from the
    // view.
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Bit 0 is the only flag used; setting it makes hasPendingBindings report true until
        // executeBindings runs.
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
    // Clearing the flags is the whole pass: with no variables declared, no view is updated.
    synchronized(this) {
      mDirtyFlags = 0;
    }
  }
}
