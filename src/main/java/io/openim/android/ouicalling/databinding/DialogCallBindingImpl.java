/*
 * Concrete binding for dialog_call, built by DataBinderMapperImpl when the root tag matches. The
 * static sViewsWithIds table gives each view id a slot number, mapBindings fills an array with the
 * views found for those slots, and the private constructor casts each slot into the typed fields
 * of DialogCallBinding. No variables are stored and executeBindings sets no view properties, so
 * mDirtyFlags only records whether a rebind has been requested.
 */
package io.openim.android.ouicalling.databinding;

import android.view.View;

import io.openim.android.ouicalling.R;

public class DialogCallBindingImpl extends DialogCallBinding {

  private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;

  /**
   * Slot numbers run from 1 to 28 because slot 0 is kept for the root view; this is why
   * mapBindings is told there are 29 bindings.
   */
  private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();

  static {
    sViewsWithIds.put(R.id.home, 1);
    sViewsWithIds.put(R.id.remoteSpeakerVideoView, 2);
    sViewsWithIds.put(R.id.cameraControl, 3);
    sViewsWithIds.put(R.id.closeCamera, 4);
    sViewsWithIds.put(R.id.switchCamera, 5);
    sViewsWithIds.put(R.id.localSpeakerVideoView, 6);
    sViewsWithIds.put(R.id.zoomOut, 7);
    sViewsWithIds.put(R.id.timeTv, 8);
    sViewsWithIds.put(R.id.headTips, 9);
    sViewsWithIds.put(R.id.avatar, 10);
    sViewsWithIds.put(R.id.name, 11);
    sViewsWithIds.put(R.id.callingTips, 12);
    sViewsWithIds.put(R.id.audioCall, 13);
    sViewsWithIds.put(R.id.avatar2, 14);
    sViewsWithIds.put(R.id.name2, 15);
    sViewsWithIds.put(R.id.callingTips2, 16);
    sViewsWithIds.put(R.id.ask, 17);
    sViewsWithIds.put(R.id.reject, 18);
    sViewsWithIds.put(R.id.answer, 19);
    sViewsWithIds.put(R.id.callingMenu, 20);
    sViewsWithIds.put(R.id.micIsOn, 21);
    sViewsWithIds.put(R.id.hangUp, 22);
    sViewsWithIds.put(R.id.speakerIsOn, 23);
    sViewsWithIds.put(R.id.shrink, 24);
    sViewsWithIds.put(R.id.remoteSpeakerVideoView2, 25);
    sViewsWithIds.put(R.id.waiting, 26);
    sViewsWithIds.put(R.id.sAvatar, 27);
    sViewsWithIds.put(R.id.sTips, 28);
  }

  private final android.widget.RelativeLayout mboundView0;

  /**
   * Starts at -1 with all bits set, and invalidateAll in the constructor then sets it to 1. Any
   * non-zero value counts as a pending rebind.
   */
  private long mDirtyFlags = -1L;

  public DialogCallBindingImpl(androidx.databinding.DataBindingComponent bindingComponent,
      View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 29, sIncludes, sViewsWithIds));
  }

  private DialogCallBindingImpl(androidx.databinding.DataBindingComponent bindingComponent,
      View root, Object[] bindings) {
    // Arguments follow the field order of DialogCallBinding, not the slot order. For example,
    // answer comes first and is taken from slot 19 because R.id.answer was put at 19 above. A slot
    // number out of step with sViewsWithIds would bind the wrong view or fail the cast.
    super(bindingComponent, root, 0
        , (android.widget.LinearLayout) bindings[19]
        , (android.widget.LinearLayout) bindings[17]
        , (android.widget.LinearLayout) bindings[13]
        , (io.openim.android.ouicore.widget.AvatarImage) bindings[10]
        , (io.openim.android.ouicore.widget.AvatarImage) bindings[14]
        , (android.widget.LinearLayout) bindings[20]
        , (android.widget.TextView) bindings[12]
        , (android.widget.TextView) bindings[16]
        , (android.widget.LinearLayout) bindings[3]
        , (android.widget.CheckBox) bindings[4]
        , (android.widget.LinearLayout) bindings[22]
        , (android.widget.LinearLayout) bindings[9]
        , (android.widget.RelativeLayout) bindings[1]
        , (io.livekit.android.renderer.TextureViewRenderer) bindings[6]
        , (androidx.appcompat.widget.AppCompatCheckBox) bindings[21]
        , (android.widget.TextView) bindings[11]
        , (android.widget.TextView) bindings[15]
        , (android.widget.LinearLayout) bindings[18]
        , (io.livekit.android.renderer.TextureViewRenderer) bindings[2]
        , (io.livekit.android.renderer.TextureViewRenderer) bindings[25]
        , (io.openim.android.ouicore.widget.AvatarImage) bindings[27]
        , (android.widget.TextView) bindings[28]
        , (android.widget.RelativeLayout) bindings[24]
        , (androidx.appcompat.widget.AppCompatCheckBox) bindings[23]
        , (android.widget.CheckBox) bindings[5]
        , (android.widget.TextView) bindings[8]
        , (android.widget.LinearLayout) bindings[26]
        , (android.widget.ImageView) bindings[7]
        );
    this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
    // Clears the layout tag that DataBinderMapperImpl checked. setRootTag then stores this binding
    // on the root, so the view can later be mapped back to it.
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
    // The read uses the same lock as the writes in invalidateAll and executeBindings, since a
    // 64-bit long write is not guaranteed atomic across threads without it.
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
      // Clearing the flags makes hasPendingBindings return false until the next invalidateAll.
      mDirtyFlags = 0;
    }
  }
}
