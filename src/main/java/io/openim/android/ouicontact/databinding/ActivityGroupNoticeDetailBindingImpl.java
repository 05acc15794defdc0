/*
 * Binds the group-notice-detail layout and is the one layout in this set whose rebind writes data.
 * setContactVM or setVariable store a ContactVM, set dirty bit 0x1 and request a rebind.
 * executeBindings then reads the view model's current group application, copies nickname, group
 * name and request message into the TextViews, and points agree and refuse at pass and refuse.
 * Nothing registers to observe the group detail, so a new value appears only after another
 * setContactVM or invalidateAll.
 */
package io.openim.android.ouicontact.databinding;

import android.view.View;

import io.openim.android.ouicontact.R;

public class ActivityGroupNoticeDetailBindingImpl extends ActivityGroupNoticeDetailBinding {

  private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;

  private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();

  static {
    sViewsWithIds.put(R.id.immersiveTitle, 1);
    sViewsWithIds.put(R.id.avatar, 2);
    sViewsWithIds.put(R.id.nickName, 3);
    sViewsWithIds.put(R.id.groupName, 4);
    sViewsWithIds.put(R.id.reqMsg, 5);
    sViewsWithIds.put(R.id.refuse, 6);
    sViewsWithIds.put(R.id.agree, 7);
  }

  private final android.widget.LinearLayout mboundView0;

  /**
   * Starts as -1, with all bits set, so the binding is pending until its first executeBindings.
   * Bit 0x1 marks a changed ContactVM.
   */
  private long mDirtyFlags = -1L;

  public ActivityGroupNoticeDetailBindingImpl(androidx.databinding.DataBindingComponent bindingComponent,
      View root) {
    // mapBindings fills eight slots: slot 0 is the root and slots 1 to 7 are the views
    // sViewsWithIds maps, from the title bar through agree.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
  }

  private ActivityGroupNoticeDetailBindingImpl(androidx.databinding.DataBindingComponent bindingComponent,
      View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (bindings[1] != null) ? io.openim.android.ouicore.databinding.ViewImmersiveTitleBarBinding.bind((View) bindings[1]) : null
        , (io.openim.android.ouicore.widget.AvatarImage) bindings[2]
        , (android.widget.TextView) bindings[3]
        , (android.widget.TextView) bindings[4]
        , (android.widget.TextView) bindings[5]
        , (android.widget.TextView) bindings[6]
        , (android.widget.TextView) bindings[7]
        );
    this.mboundView0 = (android.widget.LinearLayout) bindings[0];
    this.mboundView0.setTag(null);
    setRootTag(root);
    // Schedules the first pass. With mContactVM still null, that pass clears the texts and leaves
    // both buttons without listeners.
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
    // Only variable id 1 is accepted and routed to setContactVM. Any other id leaves the binding
    // unchanged and returns false.
    if (1 == variableId) {
      setContactVM((io.openim.android.ouicontact.vm.ContactVM) variable);
    } else {
      variableSet = false;
    }
      return variableSet;
  }

  @Override
  public void setContactVM(io.openim.android.ouicontact.vm.ContactVM contactVM) {
    // The field is written before the dirty bit, so the rebind that follows reads the new view
    // model.
    this.mContactVM = contactVM;
    synchronized(this) {
        // ORs in bit 0x1 rather than assigning, so any other pending bits are kept until
        // executeBindings clears them all.
        mDirtyFlags |= 0x1L;
    }
    requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
      // Flags are cleared before the views are written, so a setContactVM that arrives during this
      // pass sets the bit again and gets its own rebind.
      mDirtyFlags = 0;
    }
    // what the layout's expressions do: the application's texts, and agree / refuse calling the view model
    final io.openim.android.ouicontact.vm.ContactVM contactVM = mContactVM;
    // A null view model or a null detail value gives null, so each text is set to null and no
    // getter is called on a missing object.
    io.openim.android.sdk.models.GroupApplicationInfo detail =
        contactVM == null ? null : contactVM.getGroupDetail().getValue();
    nickName.setText(detail == null ? null : detail.getNickname());
    groupName.setText(detail == null ? null : detail.getGroupName());
    reqMsg.setText(detail == null ? null : detail.getReqMsg());
    // The lambda captures the local contactVM, so a tap acts on the view model of the latest pass.
    // A null view model clears the listener.
    agree.setOnClickListener(contactVM == null ? null : v -> contactVM.pass());
    refuse.setOnClickListener(contactVM == null ? null : v -> contactVM.refuse());
  }
}
