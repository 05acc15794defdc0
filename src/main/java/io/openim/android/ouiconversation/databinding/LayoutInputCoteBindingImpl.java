/*
 * Concrete binding for layout_input_cote. It has no variables and no expressions, so a rebind does
 * nothing beyond clearing its dirty flag. The public constructor has mapBindings walk the root and
 * fill a six-slot array: slot 0 holds the root LinearLayout and slots 1 to 5 hold the views listed
 * in sViewsWithIds. The private constructor casts those slots and hands them to the base class.
 */
package io.openim.android.ouiconversation.databinding;

import android.view.View;

import io.openim.android.ouiconversation.R;

public class LayoutInputCoteBindingImpl extends LayoutInputCoteBinding {

  private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;

  /**
   * Maps each view id to its slot in the bindings array. The slot numbers must match the indexes
   * cast in the private constructor; for example, btnSend is put at 5 and read as bindings[5].
   */
  private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();

  static {
    sViewsWithIds.put(R.id.ivVoice, 1);
    sViewsWithIds.put(R.id.chatInput, 2);
    sViewsWithIds.put(R.id.touchSay, 3);
    sViewsWithIds.put(R.id.ivAdd, 4);
    sViewsWithIds.put(R.id.btnSend, 5);
  }

  private final android.widget.LinearLayout mboundView0;

  /**
   * The value -1 sets every bit, so the binding counts as pending from the start; invalidateAll
   * then narrows it to the single 0x1 flag.
   */
  private long mDirtyFlags = -1L;

  public LayoutInputCoteBindingImpl(androidx.databinding.DataBindingComponent bindingComponent,
      View root) {
    // The 6 is the array length: the root in slot 0 plus the five id views.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
  }

  private LayoutInputCoteBindingImpl(androidx.databinding.DataBindingComponent bindingComponent,
      View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (android.widget.ImageView) bindings[1]
        , (io.openim.android.ouiconversation.widget.TailInputEditText) bindings[2]
        , (android.widget.TextView) bindings[3]
        , (android.widget.ImageView) bindings[4]
        , (android.widget.Button) bindings[5]
        );
    this.mboundView0 = (android.widget.LinearLayout) bindings[0];
    // This clears the layout tag on the root view, and setRootTag then links the root to this
    // binding, so a later bind on the same view can find it.
    this.mboundView0.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // 0x1 is the only flag this binding uses. requestRebind schedules executeBindings, which
        // resets the flag to zero.
        mDirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        // The method reports pending work from construction, and after each invalidateAll, until
        // executeBindings has run.
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, Object variable)  {
    // The layout declares no variables, so every variable id is rejected with false.
    return false;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // No observable fields are bound, so a field change never asks for a rebind.
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
      // With nothing to bind, clearing the flags is the only step, and hasPendingBindings then
      // returns false.
      mDirtyFlags = 0;
    }
  }
}
