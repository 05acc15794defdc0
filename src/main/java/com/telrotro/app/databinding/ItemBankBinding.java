/*
 * Binds the item_bank layout: five TextViews and one ImageView inside a LinearLayout root, kept as
 * final fields. inflate creates the row view, and bind resolves the six ids in order. bind returns
 * the binding when every id is found and throws a NullPointerException otherwise. The widget types
 * are written with full package names instead of imports, which changes nothing at run time.
 */
package com.telrotro.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import apkmanager.stringen.v1.StringLookup;
import com.telrotro.app.R;

/**
 * Implementing ViewBinding lets generic code get the root through getRoot without knowing the
 * concrete binding type.
 */
public final class ItemBankBinding implements ViewBinding {
  private final android.widget.LinearLayout rootView;

  public final android.widget.TextView tvName;

  public final android.widget.TextView tvDefault;

  public final android.widget.TextView tvDel;

  public final android.widget.TextView tvType;

  public final android.widget.TextView tvBank;

  public final android.widget.ImageView ivEye;

  private ItemBankBinding(android.widget.LinearLayout rootView, android.widget.TextView tvName, android.widget.TextView tvDefault, android.widget.TextView tvDel, android.widget.TextView tvType, android.widget.TextView tvBank, android.widget.ImageView ivEye) {
    this.rootView = rootView;
    this.tvName = tvName;
    this.tvDefault = tvDefault;
    this.tvDel = tvDel;
    this.tvType = tvType;
    this.tvBank = tvBank;
    this.ivEye = ivEye;
  }

  @Override
  public android.widget.LinearLayout getRoot() {
    return rootView;
  }

  public static ItemBankBinding inflate(LayoutInflater inflater) {
    // With no parent, the root gets no LayoutParams from its XML layout attributes until the
    // caller adds it to a parent.
    return inflate(inflater, null, false);
  }

  public static ItemBankBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // The inflater is not allowed to attach, so it returns the new root rather than the parent;
    // addView below does the attaching when asked.
    View root = inflater.inflate(R.layout.item_bank, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Each lookup searches the views under rootView by id; the first one that returns null ends the
   * search.
   */
  public static ItemBankBinding bind(View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.tvName;
      android.widget.TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tvDefault;
      android.widget.TextView tvDefault = ViewBindings.findChildViewById(rootView, id);
      if (tvDefault == null) {
        break missingId;
      }

      id = R.id.tvDel;
      android.widget.TextView tvDel = ViewBindings.findChildViewById(rootView, id);
      if (tvDel == null) {
        break missingId;
      }

      id = R.id.tvType;
      android.widget.TextView tvType = ViewBindings.findChildViewById(rootView, id);
      if (tvType == null) {
        break missingId;
      }

      id = R.id.tvBank;
      android.widget.TextView tvBank = ViewBindings.findChildViewById(rootView, id);
      if (tvBank == null) {
        break missingId;
      }

      id = R.id.ivEye;
      android.widget.ImageView ivEye = ViewBindings.findChildViewById(rootView, id);
      if (ivEye == null) {
        break missingId;
      }

      // Example: a tree holding all six ids passes six null checks and reaches this line; a tree
      // missing tvBank breaks out at the fifth check, before ivEye is searched.
      return new ItemBankBinding((android.widget.LinearLayout) rootView, tvName, tvDefault, tvDel, tvType, tvBank, ivEye);
    }
    // The id left by the break is turned into its resource name so that the exception message
    // identifies the absent view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(StringLookup._se_v1("").intern().concat(missingId));
  }
}
