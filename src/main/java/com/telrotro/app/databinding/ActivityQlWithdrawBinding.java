/*
 * Binds the withdraw layout and holds typed references to its views. Two of them, the title bar
 * and the balance card, are wrapped in nested bindings of their own. inflate builds the tree and
 * delegates to bind, which resolves every child by id in declaration order. An instance is
 * returned only when all thirteen children are present. The first missing id ends binding with a
 * NullPointerException carrying that id's resource name. Callers then read and change views
 * through the public final fields; the binding keeps no other state.
 */
package com.telrotro.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import apkmanager.stringen.v1.StringLookup;
import com.telrotro.app.R;

public final class ActivityQlWithdrawBinding implements ViewBinding {
  private final android.widget.LinearLayout rootView;

  public final io.openim.android.ouicore.databinding.ViewImmersiveTitleBarBinding immersiveTitle;

  /**
   * Wraps the included balance card in its own binding, so its inner views are reached as fields
   * of cardBalance, not directly on this class.
   */
  public final com.telrotro.app.databinding.LayoutQlBalanceCardBinding cardBalance;

  public final android.widget.TextView tvChannelBank;

  public final android.widget.TextView tvChannelAlipay;

  public final android.widget.LinearLayout rowBankName;

  public final android.widget.TextView tvField1Label;

  public final android.widget.TextView tvField1Value;

  public final android.widget.TextView tvField2Value;

  public final android.widget.TextView tvField3Value;

  public final android.widget.TextView tvTip;

  public final android.widget.TextView btnBind;

  /**
   * The only input field in this binding. This class adds no listener to it, so its text is read
   * directly by whoever holds the binding.
   */
  public final android.widget.EditText etAmount;

  public final android.widget.TextView btnWithdraw;

  private ActivityQlWithdrawBinding(android.widget.LinearLayout rootView, io.openim.android.ouicore.databinding.ViewImmersiveTitleBarBinding immersiveTitle, com.telrotro.app.databinding.LayoutQlBalanceCardBinding cardBalance, android.widget.TextView tvChannelBank, android.widget.TextView tvChannelAlipay, android.widget.LinearLayout rowBankName, android.widget.TextView tvField1Label, android.widget.TextView tvField1Value, android.widget.TextView tvField2Value, android.widget.TextView tvField3Value, android.widget.TextView tvTip, android.widget.TextView btnBind, android.widget.EditText etAmount, android.widget.TextView btnWithdraw) {
    this.rootView = rootView;
    this.immersiveTitle = immersiveTitle;
    this.cardBalance = cardBalance;
    this.tvChannelBank = tvChannelBank;
    this.tvChannelAlipay = tvChannelAlipay;
    this.rowBankName = rowBankName;
    this.tvField1Label = tvField1Label;
    this.tvField1Value = tvField1Value;
    this.tvField2Value = tvField2Value;
    this.tvField3Value = tvField3Value;
    this.tvTip = tvTip;
    this.btnBind = btnBind;
    this.etAmount = etAmount;
    this.btnWithdraw = btnWithdraw;
  }

  @Override
  public android.widget.LinearLayout getRoot() {
    return rootView;
  }

  public static ActivityQlWithdrawBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ActivityQlWithdrawBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout parameters here. Attaching happens below, so the method returns
    // the layout's root rather than parent.
    View root = inflater.inflate(R.layout.activity_ql_withdraw, parent, false);
    // attachToParent true with a null parent throws a NullPointerException in addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Walks the children in a fixed order, so when several ids are missing only the first in this
   * order is reported, immersiveTitle before cardBalance and so on.
   */
  public static ActivityQlWithdrawBinding bind(View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.immersiveTitle;
      View immersiveTitleView = ViewBindings.findChildViewById(rootView, id);
      if (immersiveTitleView == null) {
        break missingId;
      }
      // The nested title bar is bound before the later lookups, so this runs even if a later child
      // turns out to be missing.
      io.openim.android.ouicore.databinding.ViewImmersiveTitleBarBinding immersiveTitle = io.openim.android.ouicore.databinding.ViewImmersiveTitleBarBinding.bind(immersiveTitleView);

      id = R.id.cardBalance;
      View cardBalanceView = ViewBindings.findChildViewById(rootView, id);
      if (cardBalanceView == null) {
        break missingId;
      }
      // Same pattern as the title bar: the card's root view is found first, then handed to
      // LayoutQlBalanceCardBinding.bind.
      com.telrotro.app.databinding.LayoutQlBalanceCardBinding cardBalance = com.telrotro.app.databinding.LayoutQlBalanceCardBinding.bind(cardBalanceView);

      id = R.id.tvChannelBank;
      android.widget.TextView tvChannelBank = ViewBindings.findChildViewById(rootView, id);
      if (tvChannelBank == null) {
        break missingId;
      }

      id = R.id.tvChannelAlipay;
      android.widget.TextView tvChannelAlipay = ViewBindings.findChildViewById(rootView, id);
      if (tvChannelAlipay == null) {
        break missingId;
      }

      id = R.id.rowBankName;
      // findChildViewById is generic, so the cast to LinearLayout happens at this assignment. A
      // view of another class with this id throws ClassCastException instead of counting as
      // missing.
      android.widget.LinearLayout rowBankName = ViewBindings.findChildViewById(rootView, id);
      if (rowBankName == null) {
        break missingId;
      }

      id = R.id.tvField1Label;
      android.widget.TextView tvField1Label = ViewBindings.findChildViewById(rootView, id);
      if (tvField1Label == null) {
        break missingId;
      }

      id = R.id.tvField1Value;
      android.widget.TextView tvField1Value = ViewBindings.findChildViewById(rootView, id);
      if (tvField1Value == null) {
        break missingId;
      }

      id = R.id.tvField2Value;
      android.widget.TextView tvField2Value = ViewBindings.findChildViewById(rootView, id);
      if (tvField2Value == null) {
        break missingId;
      }

      id = R.id.tvField3Value;
      android.widget.TextView tvField3Value = ViewBindings.findChildViewById(rootView, id);
      if (tvField3Value == null) {
        break missingId;
      }

      id = R.id.tvTip;
      android.widget.TextView tvTip = ViewBindings.findChildViewById(rootView, id);
      if (tvTip == null) {
        break missingId;
      }

      id = R.id.btnBind;
      android.widget.TextView btnBind = ViewBindings.findChildViewById(rootView, id);
      if (btnBind == null) {
        break missingId;
      }

      id = R.id.etAmount;
      // An EditText is required here. A plain TextView under etAmount would fail the same
      // assignment cast.
      android.widget.EditText etAmount = ViewBindings.findChildViewById(rootView, id);
      if (etAmount == null) {
        break missingId;
      }

      id = R.id.btnWithdraw;
      android.widget.TextView btnWithdraw = ViewBindings.findChildViewById(rootView, id);
      if (btnWithdraw == null) {
        break missingId;
      }

      // Reached only when all thirteen children were found, so every field of the new binding is
      // non-null.
      return new ActivityQlWithdrawBinding((android.widget.LinearLayout) rootView, immersiveTitle, cardBalance, tvChannelBank, tvChannelAlipay, rowBankName, tvField1Label, tvField1Value, tvField2Value, tvField3Value, tvTip, btnBind, etAmount, btnWithdraw);
    }
    // For a missing etAmount, id still holds R.id.etAmount here, and the name resolves to one
    // ending in id/etAmount.
    String missingId = rootView.getResources().getResourceName(id);
    // The exception message is that resource name appended to the StringLookup result.
    throw new NullPointerException(StringLookup._se_v1("").intern().concat(missingId));
  }
}
