/*
 * Keeps the hail EditText and the view model's hail value in step in both directions. A
 * TextWatcher copies typed text into getHail(), and executeBindings copies the view model's value
 * back into the field on each rebind. Both directions compare before writing, which stops the loop
 * that setText would otherwise start through the watcher. Setting the view model or calling
 * invalidateAll schedules that rebind.
 */
package com.telrotro.app.databinding;

import android.view.View;

import com.telrotro.app.R;

public class ActivitySendVerifyBindingImpl extends ActivitySendVerifyBinding {

  private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;

  private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();

  static {
    sViewsWithIds.put(R.id.immersiveTitle, 1);
    sViewsWithIds.put(R.id.hail, 2);
  }

  private final android.widget.LinearLayout mboundView0;

  private long mDirtyFlags = -1L;

  public ActivitySendVerifyBindingImpl(androidx.databinding.DataBindingComponent bindingComponent,
      View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
  }

  private ActivitySendVerifyBindingImpl(androidx.databinding.DataBindingComponent bindingComponent,
      View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (bindings[1] != null) ? io.openim.android.ouicore.databinding.ViewImmersiveTitleBarBinding.bind((View) bindings[1]) : null
        , (android.widget.EditText) bindings[2]
        );
    this.mboundView0 = (android.widget.LinearLayout) bindings[0];
    this.mboundView0.setTag(null);
    setRootTag(root);
    // Added after the super call, so hail is already assigned when the watcher is attached.
    this.hail.addTextChangedListener(new android.text.TextWatcher() {
      @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
      @Override public void onTextChanged(CharSequence s, int start, int before, int count) { }
      @Override public void afterTextChanged(android.text.Editable s) {
        // Two-way binding of the greeting: what is typed goes into searchVM.hail.
        if (mSearchVM != null && !android.text.TextUtils.equals(s, mSearchVM.getHail().getValue())) {
          mSearchVM.getHail().setValue(s.toString());
        }
      }
    });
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
  public void setSearchVM(io.openim.android.ouicore.vm.SearchVM searchVM) {
    this.mSearchVM = searchVM;
    invalidateAll();
  }

  @Override
  public boolean setVariable(int variableId, Object variable)  {
    boolean variableSet = true;
    // variableId is not checked: null or any SearchVM is accepted for every id, and other objects
    // return false.
    if (variable == null || variable instanceof io.openim.android.ouicore.vm.SearchVM) {
      setSearchVM((io.openim.android.ouicore.vm.SearchVM) variable);
    } else {
      variableSet = false;
    }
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
    // With no view model this is null, so the field gets cleared.
    String hailText = mSearchVM != null ? mSearchVM.getHail().getValue() : null;
    // Worked case: hail value "hi" and an empty field, so setText("hi") runs, the watcher sees
    // equal text and writes nothing back. No observer is registered on getHail(), so later changes
    // to it show only after the next rebind.
    if (!android.text.TextUtils.equals(hailText, hail.getText())) {
      hail.setText(hailText);
    }
  }
}
