/*
 * Typed holder for the recharge detail screen. It uses the same LayoutQlBalanceCardBinding type
 * for its balance card as ActivityQlRechargeBinding. bind resolves eleven ids in order: two become
 * nested bindings (the title bar and the card), and the rest are cast to their field types. As in
 * the other holders, inflate always ends in bind, and a missing id ends in a NullPointerException
 * carrying that id's resource name.
 */
package com.telrotro.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import apkmanager.stringen.v1.StringLookup;
import com.telrotro.app.R;

public final class ActivityQlRechargeDetailBinding implements ViewBinding {
  /**
   * The root view from inflate, returned by getRoot.
   */
  private final android.widget.LinearLayout rootView;

  public final io.openim.android.ouicore.databinding.ViewImmersiveTitleBarBinding immersiveTitle;

  /**
   * Nested binding of the included balance card, the same type that ActivityQlRechargeBinding
   * holds.
   */
  public final com.telrotro.app.databinding.LayoutQlBalanceCardBinding cardBalance;

  public final android.widget.TextView tvChannelTitle;

  public final android.widget.TextView tvOrderNo;

  public final android.widget.TextView tvPayeeName;

  public final android.widget.TextView tvPayeeAccount;

  public final android.widget.LinearLayout llUsdtQr;

  public final android.widget.ImageView ivUsdtQr;

  /**
   * This class does not read or check the amount text.
   */
  public final android.widget.EditText etAmount;

  public final android.widget.TextView btnCancel;

  public final android.widget.TextView btnSubmit;

  /**
   * Private; bind is its only caller, and it passes no null argument.
   */
  private ActivityQlRechargeDetailBinding(android.widget.LinearLayout rootView, io.openim.android.ouicore.databinding.ViewImmersiveTitleBarBinding immersiveTitle, com.telrotro.app.databinding.LayoutQlBalanceCardBinding cardBalance, android.widget.TextView tvChannelTitle, android.widget.TextView tvOrderNo, android.widget.TextView tvPayeeName, android.widget.TextView tvPayeeAccount, android.widget.LinearLayout llUsdtQr, android.widget.ImageView ivUsdtQr, android.widget.EditText etAmount, android.widget.TextView btnCancel, android.widget.TextView btnSubmit) {
    this.rootView = rootView;
    this.immersiveTitle = immersiveTitle;
    this.cardBalance = cardBalance;
    this.tvChannelTitle = tvChannelTitle;
    this.tvOrderNo = tvOrderNo;
    this.tvPayeeName = tvPayeeName;
    this.tvPayeeAccount = tvPayeeAccount;
    this.llUsdtQr = llUsdtQr;
    this.ivUsdtQr = ivUsdtQr;
    this.etAmount = etAmount;
    this.btnCancel = btnCancel;
    this.btnSubmit = btnSubmit;
  }

  @Override
  public android.widget.LinearLayout getRoot() {
    return rootView;
  }

  public static ActivityQlRechargeDetailBinding inflate(LayoutInflater inflater) {
    // Detached inflate: no parent and no attaching.
    return inflate(inflater, null, false);
  }

  public static ActivityQlRechargeDetailBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false makes the call return the layout root, which bind expects,
    // instead of the parent.
    View root = inflater.inflate(R.layout.activity_ql_recharge_detail, parent, false);
    if (attachToParent) {
      // attachToParent true with a null parent throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  public static ActivityQlRechargeDetailBinding bind(View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      // id is assigned before every lookup, so whichever lookup fails leaves its own id in place
      // for the error.
      id = R.id.immersiveTitle;
      View immersiveTitleView = ViewBindings.findChildViewById(rootView, id);
      if (immersiveTitleView == null) {
        break missingId;
      }
      io.openim.android.ouicore.databinding.ViewImmersiveTitleBarBinding immersiveTitle = io.openim.android.ouicore.databinding.ViewImmersiveTitleBarBinding.bind(immersiveTitleView);

      id = R.id.cardBalance;
      // Fetched as a plain View, then wrapped as LayoutQlBalanceCardBinding below.
      View cardBalanceView = ViewBindings.findChildViewById(rootView, id);
      if (cardBalanceView == null) {
        break missingId;
      }
      com.telrotro.app.databinding.LayoutQlBalanceCardBinding cardBalance = com.telrotro.app.databinding.LayoutQlBalanceCardBinding.bind(cardBalanceView);

      id = R.id.tvChannelTitle;
      android.widget.TextView tvChannelTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvChannelTitle == null) {
        break missingId;
      }

      id = R.id.tvOrderNo;
      android.widget.TextView tvOrderNo = ViewBindings.findChildViewById(rootView, id);
      if (tvOrderNo == null) {
        break missingId;
      }

      id = R.id.tvPayeeName;
      android.widget.TextView tvPayeeName = ViewBindings.findChildViewById(rootView, id);
      if (tvPayeeName == null) {
        break missingId;
      }

      id = R.id.tvPayeeAccount;
      android.widget.TextView tvPayeeAccount = ViewBindings.findChildViewById(rootView, id);
      if (tvPayeeAccount == null) {
        break missingId;
      }

      id = R.id.llUsdtQr;
      android.widget.LinearLayout llUsdtQr = ViewBindings.findChildViewById(rootView, id);
      if (llUsdtQr == null) {
        break missingId;
      }

      id = R.id.ivUsdtQr;
      android.widget.ImageView ivUsdtQr = ViewBindings.findChildViewById(rootView, id);
      if (ivUsdtQr == null) {
        break missingId;
      }

      id = R.id.etAmount;
      android.widget.EditText etAmount = ViewBindings.findChildViewById(rootView, id);
      if (etAmount == null) {
        break missingId;
      }

      id = R.id.btnCancel;
      android.widget.TextView btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btnSubmit;
      android.widget.TextView btnSubmit = ViewBindings.findChildViewById(rootView, id);
      if (btnSubmit == null) {
        break missingId;
      }

      // Casts the root to LinearLayout; a root of another class throws ClassCastException.
      return new ActivityQlRechargeDetailBinding((android.widget.LinearLayout) rootView, immersiveTitle, cardBalance, tvChannelTitle, tvOrderNo, tvPayeeName, tvPayeeAccount, llUsdtQr, ivUsdtQr, etAmount, btnCancel, btnSubmit);
    }
    // For example, if etAmount is missing, every view before it has been found, id equals
    // R.id.etAmount, and its full resource name is resolved here.
    String missingId = rootView.getResources().getResourceName(id);
    // The exception text is the result of StringLookup._se_v1 with that name appended.
    throw new NullPointerException(StringLookup._se_v1("").intern().concat(missingId));
  }
}
