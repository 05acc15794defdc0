/*
 * Concrete binding for the person-search layout. The constructor maps the root's tree into a
 * seven-slot array through sViewsWithIds. It passes slots one to six to the parent as typed views
 * and keeps slot zero as the root LinearLayout. Setting the SearchVM marks the binding dirty and
 * requests a rebind. executeBindings only clears the dirty flag, because no view here reads from
 * the view model.
 */
package com.telrotro.app.databinding;

import android.view.View;

import com.telrotro.app.R;

public class ActivitySearchPersonBindingImpl extends ActivitySearchPersonBinding {

  private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;

  /**
   * Maps each view id to its slot in the bindings array. Slot 0 belongs to the root, so the ids
   * start at 1.
   */
  private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();

  static {
    sViewsWithIds.put(R.id.sink, 1);
    sViewsWithIds.put(R.id.ivBack, 2);
    sViewsWithIds.put(R.id.searchView, 3);
    sViewsWithIds.put(R.id.cancel, 4);
    sViewsWithIds.put(R.id.notFind, 5);
    sViewsWithIds.put(R.id.recyclerView, 6);
  }

  private final android.widget.LinearLayout mboundView0;

  /**
   * Starts at -1 with every bit set, so the binding counts as pending until the first
   * executeBindings. invalidateAll narrows it to the single bit 0x1.
   */
  private long mDirtyFlags = -1L;

  public ActivitySearchPersonBindingImpl(androidx.databinding.DataBindingComponent bindingComponent,
      View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
  }

  private ActivitySearchPersonBindingImpl(androidx.databinding.DataBindingComponent bindingComponent,
      View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (android.widget.LinearLayout) bindings[1]
        , (android.widget.ImageView) bindings[2]
        , (com.telrotro.app.ui.contact.SearchInputView) bindings[3]
        , (android.widget.TextView) bindings[4]
        , (android.widget.TextView) bindings[5]
        , (androidx.recyclerview.widget.RecyclerView) bindings[6]
        );
    this.mboundView0 = (android.widget.LinearLayout) bindings[0];
    // Clears the root's tag after mapping; setRootTag then stores this binding on root.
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
  public void setSearchVM(io.openim.android.ouicore.vm.SearchVM searchVM) {
    this.mSearchVM = searchVM;
    invalidateAll();
  }

  @Override
  public boolean setVariable(int variableId, Object variable)  {
    boolean variableSet = true;
    // variableId is not checked: any id paired with null or a SearchVM sets the view model and
    // returns true. Any other object, for example a String, returns false.
    if (variable == null || variable instanceof io.openim.android.ouicore.vm.SearchVM) {
      setSearchVM((io.openim.android.ouicore.vm.SearchVM) variable);
    } else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Nothing is observed, since the parent was given zero local fields.
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
      // Resetting to 0 makes hasPendingBindings false until the next invalidateAll.
      mDirtyFlags = 0;
    }
  }
}
