/*
 * Maps layout activity_withdrawal onto 31 public fields plus its LinearLayout root. The title bar
 * is held as its own binding, and the rest as ScrollView, ConstraintLayout, LinearLayout, TextView
 * and EditText references. The inflate overloads build the tree and pass the root to bind. bind
 * looks up every id below it in the order the fields are declared, then hands all 31 results and
 * the root to the private constructor. Nothing is returned unless all lookups succeed, and the
 * first missing id becomes the end of a NullPointerException message.
 */
package com.telrotro.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import apkmanager.stringen.v1.StringLookup;
import com.telrotro.app.R;

public final class ActivityWithdrawalBinding implements ViewBinding {
  /**
   * getRoot returns this view. It is bind's argument cast to LinearLayout, so the layout must have
   * a LinearLayout root.
   */
  private final android.widget.LinearLayout rootView;

  /**
   * Binding of the title bar rather than the bare view, so its inner views are reached through it.
   */
  public final io.openim.android.ouicore.databinding.ViewImmersiveTitleBarBinding immersiveTitle;

  /**
   * Only this ScrollView's id is checked. The fields after it are found wherever they sit below
   * the root, because findChildViewById searches all descendants. Moving a view into or out of the
   * scroll area therefore does not change what bind finds.
   */
  public final android.widget.ScrollView svWithdrawal;

  /**
   * Typed as the androidx ConstraintLayout, so the view with id clBalance must be that class or a
   * subclass.
   */
  public final androidx.constraintlayout.widget.ConstraintLayout clBalance;

  public final android.widget.TextView tvBalanceTip;

  public final android.widget.TextView tvBalance;

  public final android.widget.LinearLayout llYrwbWalletSelector;

  public final android.widget.TextView tvWithdrawWalletLabel;

  /**
   * rowCashWallet and rowPolicyWallet each come with a balance TextView and a check TextView. Both
   * triples are declared, constructed and looked up in the same order, cash before policy.
   */
  public final android.widget.LinearLayout rowCashWallet;

  public final android.widget.TextView tvCashWalletBalance;

  public final android.widget.TextView tvCashWalletCheck;

  public final android.widget.LinearLayout rowPolicyWallet;

  public final android.widget.TextView tvPolicyWalletBalance;

  public final android.widget.TextView tvPolicyWalletCheck;

  public final android.widget.TextView tvReceivePaymentMethodLabel;

  public final android.widget.LinearLayout llType;

  /**
   * One of four EditText fields, with etAccount, etMoney and etPayPassword. The field type sets
   * the cast, so these ids must belong to EditText views, and a plain TextView under one of them
   * throws ClassCastException during bind.
   */
  public final android.widget.EditText etType;

  public final android.widget.LinearLayout llBind;

  public final android.widget.TextView tvBind;

  public final android.widget.TextView tvReceiveAccountLabel;

  public final android.widget.LinearLayout llAccount;

  public final android.widget.EditText etAccount;

  public final android.widget.EditText etMoney;

  public final android.widget.TextView tvWithdrawAll;

  public final android.widget.TextView tvMax;

  public final android.widget.LinearLayout llWithdrawFeePreview;

  public final android.widget.TextView tvWithdrawFee;

  public final android.widget.TextView tvWithdrawArrival;

  public final android.widget.LinearLayout llPayPassword;

  /**
   * A separate LinearLayout from llPayPassword. Both ids must exist, and llPayPassword is checked
   * first.
   */
  public final android.widget.LinearLayout llPayPasswordDigits;

  public final android.widget.EditText etPayPassword;

  public final android.widget.TextView tvWithdrawal;

  /**
   * Argument order must match both the field list and the call at the end of bind. Many
   * neighbouring parameters share a type, so a swap would still compile but wire the wrong view to
   * a field.
   */
  private ActivityWithdrawalBinding(android.widget.LinearLayout rootView, io.openim.android.ouicore.databinding.ViewImmersiveTitleBarBinding immersiveTitle, android.widget.ScrollView svWithdrawal, androidx.constraintlayout.widget.ConstraintLayout clBalance, android.widget.TextView tvBalanceTip, android.widget.TextView tvBalance, android.widget.LinearLayout llYrwbWalletSelector, android.widget.TextView tvWithdrawWalletLabel, android.widget.LinearLayout rowCashWallet, android.widget.TextView tvCashWalletBalance, android.widget.TextView tvCashWalletCheck, android.widget.LinearLayout rowPolicyWallet, android.widget.TextView tvPolicyWalletBalance, android.widget.TextView tvPolicyWalletCheck, android.widget.TextView tvReceivePaymentMethodLabel, android.widget.LinearLayout llType, android.widget.EditText etType, android.widget.LinearLayout llBind, android.widget.TextView tvBind, android.widget.TextView tvReceiveAccountLabel, android.widget.LinearLayout llAccount, android.widget.EditText etAccount, android.widget.EditText etMoney, android.widget.TextView tvWithdrawAll, android.widget.TextView tvMax, android.widget.LinearLayout llWithdrawFeePreview, android.widget.TextView tvWithdrawFee, android.widget.TextView tvWithdrawArrival, android.widget.LinearLayout llPayPassword, android.widget.LinearLayout llPayPasswordDigits, android.widget.EditText etPayPassword, android.widget.TextView tvWithdrawal) {
    this.rootView = rootView;
    this.immersiveTitle = immersiveTitle;
    this.svWithdrawal = svWithdrawal;
    this.clBalance = clBalance;
    this.tvBalanceTip = tvBalanceTip;
    this.tvBalance = tvBalance;
    this.llYrwbWalletSelector = llYrwbWalletSelector;
    this.tvWithdrawWalletLabel = tvWithdrawWalletLabel;
    this.rowCashWallet = rowCashWallet;
    this.tvCashWalletBalance = tvCashWalletBalance;
    this.tvCashWalletCheck = tvCashWalletCheck;
    this.rowPolicyWallet = rowPolicyWallet;
    this.tvPolicyWalletBalance = tvPolicyWalletBalance;
    this.tvPolicyWalletCheck = tvPolicyWalletCheck;
    this.tvReceivePaymentMethodLabel = tvReceivePaymentMethodLabel;
    this.llType = llType;
    this.etType = etType;
    this.llBind = llBind;
    this.tvBind = tvBind;
    this.tvReceiveAccountLabel = tvReceiveAccountLabel;
    this.llAccount = llAccount;
    this.etAccount = etAccount;
    this.etMoney = etMoney;
    this.tvWithdrawAll = tvWithdrawAll;
    this.tvMax = tvMax;
    this.llWithdrawFeePreview = llWithdrawFeePreview;
    this.tvWithdrawFee = tvWithdrawFee;
    this.tvWithdrawArrival = tvWithdrawArrival;
    this.llPayPassword = llPayPassword;
    this.llPayPasswordDigits = llPayPasswordDigits;
    this.etPayPassword = etPayPassword;
    this.tvWithdrawal = tvWithdrawal;
  }

  @Override
  public android.widget.LinearLayout getRoot() {
    return rootView;
  }

  public static ActivityWithdrawalBinding inflate(LayoutInflater inflater) {
    // Inflates with no parent, so the root's layout_ attributes have no parent to be applied
    // against and the view comes back detached.
    return inflate(inflater, null, false);
  }

  public static ActivityWithdrawalBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false even when attachToParent is true, so the parent only contributes
    // layout params. addView then attaches the root, and a null parent with attachToParent true
    // throws NullPointerException.
    View root = inflater.inflate(R.layout.activity_withdrawal, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * If rootView is not a ViewGroup, findChildViewById finds nothing, so bind reports
   * immersiveTitle, the first id. A null rootView also finds nothing, and then fails on
   * getResources with a NullPointerException of its own before any message is built.
   */
  public static ActivityWithdrawalBinding bind(View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.immersiveTitle;
      View immersiveTitleView = ViewBindings.findChildViewById(rootView, id);
      if (immersiveTitleView == null) {
        break missingId;
      }
      // Only the outer view is checked here. What lies inside it is left to
      // ViewImmersiveTitleBarBinding.bind.
      io.openim.android.ouicore.databinding.ViewImmersiveTitleBarBinding immersiveTitle = io.openim.android.ouicore.databinding.ViewImmersiveTitleBarBinding.bind(immersiveTitleView);

      id = R.id.svWithdrawal;
      android.widget.ScrollView svWithdrawal = ViewBindings.findChildViewById(rootView, id);
      if (svWithdrawal == null) {
        break missingId;
      }

      id = R.id.clBalance;
      // findChildViewById is generic and casts to the variable's type, so this and every later
      // assignment throws ClassCastException if the layout gives the id a different view class. If
      // an id appears more than once below the root, the match comes from the first child subtree
      // that contains it.
      androidx.constraintlayout.widget.ConstraintLayout clBalance = ViewBindings.findChildViewById(rootView, id);
      if (clBalance == null) {
        break missingId;
      }

      id = R.id.tvBalanceTip;
      android.widget.TextView tvBalanceTip = ViewBindings.findChildViewById(rootView, id);
      if (tvBalanceTip == null) {
        break missingId;
      }

      id = R.id.tvBalance;
      android.widget.TextView tvBalance = ViewBindings.findChildViewById(rootView, id);
      if (tvBalance == null) {
        break missingId;
      }

      id = R.id.llYrwbWalletSelector;
      android.widget.LinearLayout llYrwbWalletSelector = ViewBindings.findChildViewById(rootView, id);
      if (llYrwbWalletSelector == null) {
        break missingId;
      }

      id = R.id.tvWithdrawWalletLabel;
      android.widget.TextView tvWithdrawWalletLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvWithdrawWalletLabel == null) {
        break missingId;
      }

      id = R.id.rowCashWallet;
      android.widget.LinearLayout rowCashWallet = ViewBindings.findChildViewById(rootView, id);
      if (rowCashWallet == null) {
        break missingId;
      }

      id = R.id.tvCashWalletBalance;
      android.widget.TextView tvCashWalletBalance = ViewBindings.findChildViewById(rootView, id);
      if (tvCashWalletBalance == null) {
        break missingId;
      }

      id = R.id.tvCashWalletCheck;
      android.widget.TextView tvCashWalletCheck = ViewBindings.findChildViewById(rootView, id);
      if (tvCashWalletCheck == null) {
        break missingId;
      }

      id = R.id.rowPolicyWallet;
      android.widget.LinearLayout rowPolicyWallet = ViewBindings.findChildViewById(rootView, id);
      if (rowPolicyWallet == null) {
        break missingId;
      }

      id = R.id.tvPolicyWalletBalance;
      android.widget.TextView tvPolicyWalletBalance = ViewBindings.findChildViewById(rootView, id);
      if (tvPolicyWalletBalance == null) {
        break missingId;
      }

      id = R.id.tvPolicyWalletCheck;
      android.widget.TextView tvPolicyWalletCheck = ViewBindings.findChildViewById(rootView, id);
      if (tvPolicyWalletCheck == null) {
        break missingId;
      }

      id = R.id.tvReceivePaymentMethodLabel;
      android.widget.TextView tvReceivePaymentMethodLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvReceivePaymentMethodLabel == null) {
        break missingId;
      }

      id = R.id.llType;
      android.widget.LinearLayout llType = ViewBindings.findChildViewById(rootView, id);
      if (llType == null) {
        break missingId;
      }

      id = R.id.etType;
      android.widget.EditText etType = ViewBindings.findChildViewById(rootView, id);
      if (etType == null) {
        break missingId;
      }

      id = R.id.llBind;
      android.widget.LinearLayout llBind = ViewBindings.findChildViewById(rootView, id);
      if (llBind == null) {
        break missingId;
      }

      id = R.id.tvBind;
      android.widget.TextView tvBind = ViewBindings.findChildViewById(rootView, id);
      if (tvBind == null) {
        break missingId;
      }

      id = R.id.tvReceiveAccountLabel;
      android.widget.TextView tvReceiveAccountLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvReceiveAccountLabel == null) {
        break missingId;
      }

      id = R.id.llAccount;
      android.widget.LinearLayout llAccount = ViewBindings.findChildViewById(rootView, id);
      if (llAccount == null) {
        break missingId;
      }

      id = R.id.etAccount;
      android.widget.EditText etAccount = ViewBindings.findChildViewById(rootView, id);
      if (etAccount == null) {
        break missingId;
      }

      // Looked up on its own like every other field, not relative to etAccount or llAccount. A
      // duplicate etMoney elsewhere under an earlier child would be the view returned.
      id = R.id.etMoney;
      android.widget.EditText etMoney = ViewBindings.findChildViewById(rootView, id);
      if (etMoney == null) {
        break missingId;
      }

      id = R.id.tvWithdrawAll;
      android.widget.TextView tvWithdrawAll = ViewBindings.findChildViewById(rootView, id);
      if (tvWithdrawAll == null) {
        break missingId;
      }

      id = R.id.tvMax;
      android.widget.TextView tvMax = ViewBindings.findChildViewById(rootView, id);
      if (tvMax == null) {
        break missingId;
      }

      id = R.id.llWithdrawFeePreview;
      android.widget.LinearLayout llWithdrawFeePreview = ViewBindings.findChildViewById(rootView, id);
      if (llWithdrawFeePreview == null) {
        break missingId;
      }

      id = R.id.tvWithdrawFee;
      android.widget.TextView tvWithdrawFee = ViewBindings.findChildViewById(rootView, id);
      if (tvWithdrawFee == null) {
        break missingId;
      }

      id = R.id.tvWithdrawArrival;
      android.widget.TextView tvWithdrawArrival = ViewBindings.findChildViewById(rootView, id);
      if (tvWithdrawArrival == null) {
        break missingId;
      }

      id = R.id.llPayPassword;
      android.widget.LinearLayout llPayPassword = ViewBindings.findChildViewById(rootView, id);
      if (llPayPassword == null) {
        break missingId;
      }

      id = R.id.llPayPasswordDigits;
      android.widget.LinearLayout llPayPasswordDigits = ViewBindings.findChildViewById(rootView, id);
      if (llPayPasswordDigits == null) {
        break missingId;
      }

      id = R.id.etPayPassword;
      android.widget.EditText etPayPassword = ViewBindings.findChildViewById(rootView, id);
      if (etPayPassword == null) {
        break missingId;
      }

      // Last lookup. Reaching the return below means all 31 ids were found.
      id = R.id.tvWithdrawal;
      android.widget.TextView tvWithdrawal = ViewBindings.findChildViewById(rootView, id);
      if (tvWithdrawal == null) {
        break missingId;
      }

      // Arguments follow the constructor's parameter order exactly. The cast of rootView happens
      // only here, after every lookup, so a wrong root type surfaces as ClassCastException only
      // when all ids exist.
      return new ActivityWithdrawalBinding((android.widget.LinearLayout) rootView, immersiveTitle, svWithdrawal, clBalance, tvBalanceTip, tvBalance, llYrwbWalletSelector, tvWithdrawWalletLabel, rowCashWallet, tvCashWalletBalance, tvCashWalletCheck, rowPolicyWallet, tvPolicyWalletBalance, tvPolicyWalletCheck, tvReceivePaymentMethodLabel, llType, etType, llBind, tvBind, tvReceiveAccountLabel, llAccount, etAccount, etMoney, tvWithdrawAll, tvMax, llWithdrawFeePreview, tvWithdrawFee, tvWithdrawArrival, llPayPassword, llPayPasswordDigits, etPayPassword, tvWithdrawal);
    }
    // Example: everything through tvMax is present but llWithdrawFeePreview is missing. Then id
    // holds R.id.llWithdrawFeePreview, the last six lookups never run, and the message ends with
    // its package:id/entry name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(StringLookup._se_v1("").intern().concat(missingId));
  }
}
