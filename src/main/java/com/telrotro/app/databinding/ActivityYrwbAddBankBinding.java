/*
 * Binds the activity_yrwb_add_bank layout: a title bar, four EditText inputs and a bind control
 * under a LinearLayout root. inflate turns the resource into a view tree and hands it to bind,
 * attaching to a parent only when asked. bind checks six ids in declaration order and returns a
 * binding only when all are found. Otherwise it throws with the name of the first absent id.
 */
package com.telrotro.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import apkmanager.stringen.v1.StringLookup;
import com.telrotro.app.R;

public final class ActivityYrwbAddBankBinding implements ViewBinding {
  /**
   * Root of the tree, obtained by casting the view given to bind. Any other root class raises
   * ClassCastException.
   */
  private final android.widget.LinearLayout rootView;

  public final io.openim.android.ouicore.databinding.ViewImmersiveTitleBarBinding immersiveTitle;

  /**
   * The four inputs etName, etNo, etBankName and etBankAdd are resolved individually, and bind
   * requires all of them.
   */
  public final android.widget.EditText etName;

  public final android.widget.EditText etNo;

  public final android.widget.EditText etBankName;

  public final android.widget.EditText etBankAdd;

  public final android.widget.TextView tvBind;

  private ActivityYrwbAddBankBinding(android.widget.LinearLayout rootView, io.openim.android.ouicore.databinding.ViewImmersiveTitleBarBinding immersiveTitle, android.widget.EditText etName, android.widget.EditText etNo, android.widget.EditText etBankName, android.widget.EditText etBankAdd, android.widget.TextView tvBind) {
    this.rootView = rootView;
    this.immersiveTitle = immersiveTitle;
    this.etName = etName;
    this.etNo = etNo;
    this.etBankName = etBankName;
    this.etBankAdd = etBankAdd;
    this.tvBind = tvBind;
  }

  @Override
  public android.widget.LinearLayout getRoot() {
    return rootView;
  }

  public static ActivityYrwbAddBankBinding inflate(LayoutInflater inflater) {
    // With a null parent the root is created without container layout params and stays detached.
    return inflate(inflater, null, false);
  }

  public static ActivityYrwbAddBankBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // Passing false and calling addView below attaches only on request. That branch needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.activity_yrwb_add_bank, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ActivityYrwbAddBankBinding bind(View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    // id tracks the current lookup. If etBankName is the first missing view, the title bar, etName
    // and etNo are found, id becomes R.id.etBankName, and the break skips the rest.
    missingId: {
      id = R.id.immersiveTitle;
      View immersiveTitleView = ViewBindings.findChildViewById(rootView, id);
      if (immersiveTitleView == null) {
        break missingId;
      }
      io.openim.android.ouicore.databinding.ViewImmersiveTitleBarBinding immersiveTitle = io.openim.android.ouicore.databinding.ViewImmersiveTitleBarBinding.bind(immersiveTitleView);

      id = R.id.etName;
      android.widget.EditText etName = ViewBindings.findChildViewById(rootView, id);
      if (etName == null) {
        break missingId;
      }

      id = R.id.etNo;
      android.widget.EditText etNo = ViewBindings.findChildViewById(rootView, id);
      if (etNo == null) {
        break missingId;
      }

      id = R.id.etBankName;
      android.widget.EditText etBankName = ViewBindings.findChildViewById(rootView, id);
      if (etBankName == null) {
        break missingId;
      }

      id = R.id.etBankAdd;
      // The lookup is cast to EditText on assignment, so a view of another class under etBankAdd
      // throws ClassCastException here.
      android.widget.EditText etBankAdd = ViewBindings.findChildViewById(rootView, id);
      if (etBankAdd == null) {
        break missingId;
      }

      id = R.id.tvBind;
      android.widget.TextView tvBind = ViewBindings.findChildViewById(rootView, id);
      if (tvBind == null) {
        break missingId;
      }

      // Four consecutive EditText arguments. Their order must match the constructor, since a swap
      // compiles but wires fields to the wrong inputs.
      return new ActivityYrwbAddBankBinding((android.widget.LinearLayout) rootView, immersiveTitle, etName, etNo, etBankName, etBankAdd, tvBind);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message joins the looked-up prefix with the missing resource name.
    throw new NullPointerException(StringLookup._se_v1("").intern().concat(missingId));
  }
}
