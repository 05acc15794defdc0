/*
 * Implements the person-detail binding. The public constructor has mapBindings walk the inflated
 * tree and fill an 11-slot array: slot 0 is the root LinearLayout and slots 1–10 are the ids
 * listed in sViewsWithIds. It then passes those slots to the parent constructor. A single
 * dirty-flag word, guarded by synchronized(this), drives the rebind cycle: invalidateAll sets it
 * and schedules a rebind, hasPendingBindings reads it, and executeBindings clears it without
 * writing to any view.
 */
package com.telrotro.app.databinding;

import android.view.View;

import com.telrotro.app.R;

public class ActivityPersonDetailBindingImpl extends ActivityPersonDetailBinding {

  /**
   * No include metadata is supplied, so the title bar is found by its id like the other views.
   */
  private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;

  /**
   * Slot numbers must match the indices the private constructor reads; for example, R.id.avatar
   * maps to 2, and bindings[2] is cast to AvatarImage.
   */
  private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();

  static {
    sViewsWithIds.put(R.id.immersiveTitle, 1);
    sViewsWithIds.put(R.id.avatar, 2);
    sViewsWithIds.put(R.id.tvName, 3);
    sViewsWithIds.put(R.id.tvUserId, 4);
    sViewsWithIds.put(R.id.tvRemark, 5);
    sViewsWithIds.put(R.id.btnAdd, 6);
    sViewsWithIds.put(R.id.btnChat, 7);
    sViewsWithIds.put(R.id.tvClearChat, 8);
    sViewsWithIds.put(R.id.tvDeleteConversation, 9);
    sViewsWithIds.put(R.id.tvDeleteFriend, 10);
  }

  private final android.widget.LinearLayout mboundView0;

  /**
   * Starts with every bit set, so the binding already counts as pending before the constructor
   * calls invalidateAll.
   */
  private long mDirtyFlags = -1L;

  public ActivityPersonDetailBindingImpl(androidx.databinding.DataBindingComponent bindingComponent,
      View root) {
    // 11 is the slot count: the root plus ten ids.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
  }

  private ActivityPersonDetailBindingImpl(androidx.databinding.DataBindingComponent bindingComponent,
      View root, Object[] bindings) {
    // Passing 0 local fields means no observable is tracked, which matches onFieldChange returning
    // false; bindings[1] is checked first because the title bar is wrapped in its own binding.
    super(bindingComponent, root, 0
        , (bindings[1] != null) ? io.openim.android.ouicore.databinding.ViewImmersiveTitleBarBinding.bind((View) bindings[1]) : null
        , (io.openim.android.ouicore.widget.AvatarImage) bindings[2]
        , (android.widget.TextView) bindings[3]
        , (android.widget.TextView) bindings[4]
        , (android.widget.TextView) bindings[5]
        , (android.widget.TextView) bindings[6]
        , (android.widget.TextView) bindings[7]
        , (android.widget.TextView) bindings[8]
        , (android.widget.TextView) bindings[9]
        , (android.widget.TextView) bindings[10]
        );
    this.mboundView0 = (android.widget.LinearLayout) bindings[0];
    // Clears the root's tag; setRootTag then stores this binding on the root.
    this.mboundView0.setTag(null);
    setRootTag(root);
    // Sets the dirty flag and requests the first rebind.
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
        // Any nonzero value counts as pending, including the initial -1.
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
      // Only the flag is reset; there are no variables to push into the views.
      mDirtyFlags = 0;
    }
  }
}
