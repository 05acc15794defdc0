/*
 * Wraps layout activity_add_shipping_address and exposes a title bar and four EditText fields for
 * name, phone, region and detail. It also exposes a default-address row (a LinearLayout plus a
 * check ImageView) and a save TextView. Both inflate variants end in bind, which checks each of
 * the eight ids in field order and builds the binding only when every one is present. Otherwise
 * bind throws a NullPointerException carrying the first absent id's resource name.
 */
package com.telrotro.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import apkmanager.stringen.v1.StringLookup;
import com.telrotro.app.R;
import io.openim.android.ouicore.databinding.ViewImmersiveTitleBarBinding;

public final class ActivityAddShippingAddressBinding implements ViewBinding {
  /**
   * getRoot returns this view; the layout's root must be a LinearLayout because bind casts to it.
   */
  private final LinearLayout rootView;
  public final ViewImmersiveTitleBarBinding immersiveTitle;
  public final EditText etName;
  public final EditText etPhone;
  public final EditText etRegion;
  public final EditText etDetail;
  /**
   * layoutDefault and ivDefaultCheck are found by separate lookups and stored as separate fields.
   */
  public final LinearLayout layoutDefault;
  public final ImageView ivDefaultCheck;
  public final TextView btnSave;
  /**
   * Private; instances come only from bind, after every lookup has returned non-null.
   */
  private ActivityAddShippingAddressBinding(LinearLayout rootView, ViewImmersiveTitleBarBinding immersiveTitle, EditText etName, EditText etPhone, EditText etRegion, EditText etDetail, LinearLayout layoutDefault, ImageView ivDefaultCheck, TextView btnSave) {
    this.rootView = rootView;
    this.immersiveTitle = immersiveTitle;
    this.etName = etName;
    this.etPhone = etPhone;
    this.etRegion = etRegion;
    this.etDetail = etDetail;
    this.layoutDefault = layoutDefault;
    this.ivDefaultCheck = ivDefaultCheck;
    this.btnSave = btnSave;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates standalone: no parent layout params, nothing attached.
   */
  public static ActivityAddShippingAddressBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, a null parent fails at addView.
   */
  public static ActivityAddShippingAddressBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false returns the layout root, which bind requires; the parent, if
    // given, still determines the root's layout params.
    View root = inflater.inflate(R.layout.activity_add_shipping_address, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Each lookup searches the views below rootView by id; the order below fixes which missing view
   * gets reported.
   */
  public static ActivityAddShippingAddressBinding bind(View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.immersiveTitle;
      View immersiveTitleView = ViewBindings.findChildViewById(rootView, id);
      if (immersiveTitleView == null) {
        break missingId;
      }
      // The included title bar is wrapped by its own binding class rather than kept as a raw View.
      ViewImmersiveTitleBarBinding immersiveTitle = ViewImmersiveTitleBarBinding.bind(immersiveTitleView);

      id = R.id.etName;
      EditText etName = ViewBindings.findChildViewById(rootView, id);
      if (etName == null) {
        break missingId;
      }

      id = R.id.etPhone;
      EditText etPhone = ViewBindings.findChildViewById(rootView, id);
      if (etPhone == null) {
        break missingId;
      }

      id = R.id.etRegion;
      EditText etRegion = ViewBindings.findChildViewById(rootView, id);
      if (etRegion == null) {
        break missingId;
      }

      id = R.id.etDetail;
      EditText etDetail = ViewBindings.findChildViewById(rootView, id);
      if (etDetail == null) {
        break missingId;
      }

      // For example, if layoutDefault were missing, the title bar and four EditTexts would already
      // be found, id would be R.id.layoutDefault at the break, and ivDefaultCheck and btnSave
      // would never be searched.
      id = R.id.layoutDefault;
      LinearLayout layoutDefault = ViewBindings.findChildViewById(rootView, id);
      if (layoutDefault == null) {
        break missingId;
      }

      id = R.id.ivDefaultCheck;
      ImageView ivDefaultCheck = ViewBindings.findChildViewById(rootView, id);
      if (ivDefaultCheck == null) {
        break missingId;
      }

      id = R.id.btnSave;
      TextView btnSave = ViewBindings.findChildViewById(rootView, id);
      if (btnSave == null) {
        break missingId;
      }

      // Runs only when all eight lookups succeeded.
      return new ActivityAddShippingAddressBinding((LinearLayout) rootView, immersiveTitle, etName, etPhone, etRegion, etDetail, layoutDefault, ivDefaultCheck, btnSave);
    }
    // Converts the int id kept from the break into a package:id/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(StringLookup._se_v1("").intern().concat(missingId));
  }
}
