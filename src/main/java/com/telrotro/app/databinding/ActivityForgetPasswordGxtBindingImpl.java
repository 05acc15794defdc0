/*
 * Concrete binding for activity_forget_password_gxt. Its public constructor has mapBindings fill
 * an eleven-slot array, with the root in slot 0 and ten ids in slots 1 to 10 as listed in
 * sViewsWithIds, then passes the cast slots up to ActivityForgetPasswordGxtBinding. With no
 * variables or observed fields, invalidateAll, hasPendingBindings and executeBindings only set,
 * test and clear one dirty flag.
 */
package com.telrotro.app.databinding;

import android.view.View;

import com.telrotro.app.R;

public class ActivityForgetPasswordGxtBindingImpl extends ActivityForgetPasswordGxtBinding {

  private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;

  private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();

  static {
    // Adding a view here needs a new slot number, a larger array size in the mapBindings call, and
    // a matching constructor argument in the same position.
    sViewsWithIds.put(R.id.btnSubmit, 1);
    sViewsWithIds.put(R.id.captchaIv, 2);
    sViewsWithIds.put(R.id.codeInputField, 3);
    sViewsWithIds.put(R.id.idNumInputField, 4);
    sViewsWithIds.put(R.id.immersiveTitle, 5);
    sViewsWithIds.put(R.id.phoneInputField, 6);
    sViewsWithIds.put(R.id.pwdConfirmInputField, 7);
    sViewsWithIds.put(R.id.pwdInputField, 8);
    sViewsWithIds.put(R.id.realNameInputField, 9);
    sViewsWithIds.put(R.id.tvCodeChange, 10);
  }

  private final android.widget.LinearLayout mboundView0;

  /**
   * Starts at -1 so every bit reads as dirty until the constructor's invalidateAll narrows it to
   * bit 0.
   */
  private long mDirtyFlags = -1L;

  public ActivityForgetPasswordGxtBindingImpl(androidx.databinding.DataBindingComponent bindingComponent,
      View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
  }

  private ActivityForgetPasswordGxtBindingImpl(androidx.databinding.DataBindingComponent bindingComponent,
      View root, Object[] bindings) {
    // Slot 5 is the title bar include: it is wrapped in a binding when present and is null
    // otherwise. Every other slot is cast directly, so a type mismatch throws ClassCastException.
    super(bindingComponent, root, 0
        , (androidx.appcompat.widget.AppCompatButton) bindings[1]
        , (android.widget.ImageView) bindings[2]
        , (io.openim.android.ouicore.widget.FormInputField) bindings[3]
        , (io.openim.android.ouicore.widget.FormInputField) bindings[4]
        , (bindings[5] != null) ? io.openim.android.ouicore.databinding.ViewImmersiveTitleBarBinding.bind((View) bindings[5]) : null
        , (io.openim.android.ouicore.widget.FormInputField) bindings[6]
        , (io.openim.android.ouicore.widget.FormInputField) bindings[7]
        , (io.openim.android.ouicore.widget.FormInputField) bindings[8]
        , (io.openim.android.ouicore.widget.FormInputField) bindings[9]
        , (android.widget.TextView) bindings[10]
        );
    this.mboundView0 = (android.widget.LinearLayout) bindings[0];
    this.mboundView0.setTag(null);
    setRootTag(root);
    // Marks the binding dirty and asks the library to schedule a rebind.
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
    // Reads the flag under the same lock that invalidateAll and executeBindings use, so the answer
    // matches their latest write.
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
