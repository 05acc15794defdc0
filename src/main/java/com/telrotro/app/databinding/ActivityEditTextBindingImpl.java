/*
 * Concrete binding for activity_edit_text. It maps the layout's views into an array once and hands
 * them to ActivityEditTextBinding. It declares no variables and observes no fields, so its
 * dirty-flag cycle only marks a rebind as pending and clears it in executeBindings without
 * updating any view.
 */
package com.telrotro.app.databinding;

import android.view.View;

import com.telrotro.app.R;

public class ActivityEditTextBindingImpl extends ActivityEditTextBinding {

  private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;

  private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();

  static {
    // Keys are view ids and values are slots in the array mapBindings fills; slot 0 is the root,
    // which is why the size passed below is 3.
    sViewsWithIds.put(R.id.immersiveTitle, 1);
    sViewsWithIds.put(R.id.edit, 2);
  }

  private final android.widget.LinearLayout mboundView0;

  private long mDirtyFlags = -1L;

  public ActivityEditTextBindingImpl(androidx.databinding.DataBindingComponent bindingComponent,
      View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
  }

  private ActivityEditTextBindingImpl(androidx.databinding.DataBindingComponent bindingComponent,
      View root, Object[] bindings) {
    // Slot 1 is wrapped in a title bar binding only when found; a missing include gives a null
    // immersiveTitle rather than an exception.
    super(bindingComponent, root, 0
        , (bindings[1] != null) ? io.openim.android.ouicore.databinding.ViewImmersiveTitleBarBinding.bind((View) bindings[1]) : null
        , (android.widget.EditText) bindings[2]
        );
    this.mboundView0 = (android.widget.LinearLayout) bindings[0];
    this.mboundView0.setTag(null);
    // Tags the root with this binding so DataBindingUtil.getBinding can find this instance from
    // the view.
    setRootTag(root);
    // Starts with a pending bind, so hasPendingBindings reports true until executeBindings has run
    // once.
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
