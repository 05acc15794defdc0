/*
 * Concrete binding of activity_chat: it finds the five id-tagged views, binds the two included
 * layouts, and tracks a single dirty flag. The layout has no variables, so a binding pass only
 * clears that flag.
 */
package io.openim.android.ouiconversation.databinding;

import android.view.View;

import io.openim.android.ouiconversation.R;

public class ActivityChatBindingImpl extends ActivityChatBinding {

  private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;

  private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();

  static {
    // Each id gets a slot in the bindings array; slot 0 is the LinearLayout root.
    sViewsWithIds.put(R.id.titleBar, 1);
    sViewsWithIds.put(R.id.recyclerView, 2);
    sViewsWithIds.put(R.id.voiceContainer, 3);
    sViewsWithIds.put(R.id.layoutInputCote, 4);
    sViewsWithIds.put(R.id.fragmentContainer, 5);
  }

  private final android.widget.LinearLayout mboundView0;

  private long mDirtyFlags = -1L;

  public ActivityChatBindingImpl(androidx.databinding.DataBindingComponent bindingComponent,
      View root) {
    // 6 slots: the root plus five ids.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
  }

  private ActivityChatBindingImpl(androidx.databinding.DataBindingComponent bindingComponent,
      View root, Object[] bindings) {
    // Included layouts are bound only when their slot was found; otherwise the field stays null.
    super(bindingComponent, root, 0
        , (bindings[1] != null) ? io.openim.android.ouiconversation.databinding.ViewChatImmersiveTitleBarBinding.bind((View) bindings[1]) : null
        , (androidx.recyclerview.widget.RecyclerView) bindings[2]
        , (android.widget.FrameLayout) bindings[3]
        , (bindings[4] != null) ? io.openim.android.ouiconversation.databinding.LayoutInputCoteBinding.bind((View) bindings[4]) : null
        , (android.widget.FrameLayout) bindings[5]
        );
    this.mboundView0 = (android.widget.LinearLayout) bindings[0];
    // Clearing the root's tag and setting the root tag lets the view be matched back to this
    // binding.
    this.mboundView0.setTag(null);
    setRootTag(root);
    // Marks the binding dirty, so one binding pass is scheduled after construction.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // One bit is enough because nothing else can become dirty.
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
    // The layout declares no variables, so every id is rejected.
    return false;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
      // Nothing to apply, so a pass only marks the binding clean.
      mDirtyFlags = 0;
    }
  }
}
