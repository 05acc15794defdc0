/*
 * Builds the concrete binding for activity_preview, which finds its views once at construction and
 * has no variables to bind. The public constructor lets mapBindings walk the root and fill a
 * four-slot array. Slot 0 holds the root FrameLayout, and slots 1 to 3 hold the pager, guide and
 * download views as numbered in sViewsWithIds. mDirtyFlags starts at -1, invalidateAll sets it to
 * 1 and requests a rebind, and executeBindings only clears it.
 */
package io.openim.android.ouiconversation.databinding;

import android.view.View;

import io.openim.android.ouiconversation.R;

public class ActivityPreviewBindingImpl extends ActivityPreviewBinding {

  private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;

  private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();

  static {
    // Each id is mapped to the array slot mapBindings writes that view into; every slot must stay
    // below the size of 4 passed to mapBindings.
    sViewsWithIds.put(R.id.pager, 1);
    sViewsWithIds.put(R.id.guide, 2);
    sViewsWithIds.put(R.id.download, 3);
  }

  private final android.widget.FrameLayout mboundView0;

  private long mDirtyFlags = -1L;

  public ActivityPreviewBindingImpl(androidx.databinding.DataBindingComponent bindingComponent,
      View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
  }

  private ActivityPreviewBindingImpl(androidx.databinding.DataBindingComponent bindingComponent,
      View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (androidx.viewpager.widget.ViewPager) bindings[1]
        , (android.widget.LinearLayout) bindings[2]
        , (android.widget.ImageView) bindings[3]
        );
    this.mboundView0 = (android.widget.FrameLayout) bindings[0];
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
