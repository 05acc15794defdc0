/*
 * Builds the concrete binding for activity_shoot, finding its views once at construction and
 * holding no variables. mapBindings fills a five-slot array: slot 0 is the root LinearLayout and
 * slots 1 to 4 come from sViewsWithIds. Those four slots are cast and passed to the superclass in
 * order. mDirtyFlags starts at -1, invalidateAll sets it to 1 and requests a rebind, and
 * executeBindings clears it.
 */
package io.openim.android.ouiconversation.databinding;

import android.view.View;

import io.openim.android.ouiconversation.R;

public class ActivityShootBindingImpl extends ActivityShootBinding {

  private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;

  private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();

  static {
    // Slots run from 1 to 4 because slot 0 is the root, which is why the array size passed to
    // mapBindings is 5.
    sViewsWithIds.put(R.id.ivClose, 1);
    sViewsWithIds.put(R.id.ivPreview, 2);
    sViewsWithIds.put(R.id.btnPhoto, 3);
    sViewsWithIds.put(R.id.btnVideo, 4);
  }

  private final android.widget.LinearLayout mboundView0;

  private long mDirtyFlags = -1L;

  public ActivityShootBindingImpl(androidx.databinding.DataBindingComponent bindingComponent,
      View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
  }

  private ActivityShootBindingImpl(androidx.databinding.DataBindingComponent bindingComponent,
      View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (android.widget.ImageView) bindings[1]
        , (android.widget.ImageView) bindings[2]
        , (android.widget.Button) bindings[3]
        , (android.widget.Button) bindings[4]
        );
    this.mboundView0 = (android.widget.LinearLayout) bindings[0];
    // Clears the root's tag after mapBindings has read it, then setRootTag records this binding on
    // the root view.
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
        // Any nonzero value counts as pending, including the initial -1, until executeBindings
        // resets it.
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, Object variable)  {
    // No layout variables exist, so every variableId is rejected with false.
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
