/*
 * Binds the payment-password screen from activity_payment_password, writing widget types fully
 * qualified throughout. It exposes a title bar, a submit TextView and three password sections for
 * the old, new and confirmation values. Each section has a label TextView, a digits LinearLayout
 * and an EditText. The old and new sections also have a row LinearLayout; the confirmation section
 * has none. inflate creates the tree, and bind resolves all thirteen views by id in field order.
 * It returns a complete holder or throws a NullPointerException naming the first missing id.
 */
package com.telrotro.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import apkmanager.stringen.v1.StringLookup;
import com.telrotro.app.R;

public final class ActivityPaymentPasswordBinding implements ViewBinding {
  /**
   * Fully qualified because no widget classes are imported. It is the same
   * android.widget.LinearLayout that bind casts the root to.
   */
  private final android.widget.LinearLayout rootView;

  public final io.openim.android.ouicore.databinding.ViewImmersiveTitleBarBinding immersiveTitle;

  /**
   * Bound like any other view. There is no confirmation counterpart, so the three sections do not
   * have the same shape.
   */
  public final android.widget.LinearLayout rowOldPassword;

  public final android.widget.TextView tvOldPasswordLabel;

  public final android.widget.LinearLayout llOldPasswordDigits;

  /**
   * EditText for the old password. The holder keeps only the widget, never its text.
   */
  public final android.widget.EditText etOldPassword;

  public final android.widget.LinearLayout rowNewPassword;

  public final android.widget.TextView tvNewPasswordLabel;

  public final android.widget.LinearLayout llNewPasswordDigits;

  public final android.widget.EditText etNewPassword;

  public final android.widget.TextView tvConfirmPasswordLabel;

  public final android.widget.LinearLayout llConfirmPasswordDigits;

  public final android.widget.EditText etConfirmPassword;

  public final android.widget.TextView tvSubmit;

  /**
   * Fourteen parameters: the root, the title bar, then the twelve section and submit views in
   * bind's lookup order.
   */
  private ActivityPaymentPasswordBinding(android.widget.LinearLayout rootView, io.openim.android.ouicore.databinding.ViewImmersiveTitleBarBinding immersiveTitle, android.widget.LinearLayout rowOldPassword, android.widget.TextView tvOldPasswordLabel, android.widget.LinearLayout llOldPasswordDigits, android.widget.EditText etOldPassword, android.widget.LinearLayout rowNewPassword, android.widget.TextView tvNewPasswordLabel, android.widget.LinearLayout llNewPasswordDigits, android.widget.EditText etNewPassword, android.widget.TextView tvConfirmPasswordLabel, android.widget.LinearLayout llConfirmPasswordDigits, android.widget.EditText etConfirmPassword, android.widget.TextView tvSubmit) {
    this.rootView = rootView;
    this.immersiveTitle = immersiveTitle;
    this.rowOldPassword = rowOldPassword;
    this.tvOldPasswordLabel = tvOldPasswordLabel;
    this.llOldPasswordDigits = llOldPasswordDigits;
    this.etOldPassword = etOldPassword;
    this.rowNewPassword = rowNewPassword;
    this.tvNewPasswordLabel = tvNewPasswordLabel;
    this.llNewPasswordDigits = llNewPasswordDigits;
    this.etNewPassword = etNewPassword;
    this.tvConfirmPasswordLabel = tvConfirmPasswordLabel;
    this.llConfirmPasswordDigits = llConfirmPasswordDigits;
    this.etConfirmPassword = etConfirmPassword;
    this.tvSubmit = tvSubmit;
  }

  @Override
  public android.widget.LinearLayout getRoot() {
    return rootView;
  }

  public static ActivityPaymentPasswordBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater never attaches by itself. When attachToParent is true, the root is added with
   * parent.addView, so parent must be non-null then.
   */
  public static ActivityPaymentPasswordBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_payment_password, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Each section is walked as row (where one exists), label, digits container, then EditText. A
   * failure partway through a section reports only the id that was just tried.
   */
  public static ActivityPaymentPasswordBinding bind(View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.immersiveTitle;
      View immersiveTitleView = ViewBindings.findChildViewById(rootView, id);
      if (immersiveTitleView == null) {
        break missingId;
      }
      io.openim.android.ouicore.databinding.ViewImmersiveTitleBarBinding immersiveTitle = io.openim.android.ouicore.databinding.ViewImmersiveTitleBarBinding.bind(immersiveTitleView);

      id = R.id.rowOldPassword;
      android.widget.LinearLayout rowOldPassword = ViewBindings.findChildViewById(rootView, id);
      if (rowOldPassword == null) {
        break missingId;
      }

      id = R.id.tvOldPasswordLabel;
      android.widget.TextView tvOldPasswordLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvOldPasswordLabel == null) {
        break missingId;
      }

      id = R.id.llOldPasswordDigits;
      android.widget.LinearLayout llOldPasswordDigits = ViewBindings.findChildViewById(rootView, id);
      if (llOldPasswordDigits == null) {
        break missingId;
      }

      // Example: if etOldPassword is absent but its label and digits were found, id holds
      // R.id.etOldPassword at the break.
      id = R.id.etOldPassword;
      android.widget.EditText etOldPassword = ViewBindings.findChildViewById(rootView, id);
      if (etOldPassword == null) {
        break missingId;
      }

      id = R.id.rowNewPassword;
      android.widget.LinearLayout rowNewPassword = ViewBindings.findChildViewById(rootView, id);
      if (rowNewPassword == null) {
        break missingId;
      }

      id = R.id.tvNewPasswordLabel;
      android.widget.TextView tvNewPasswordLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvNewPasswordLabel == null) {
        break missingId;
      }

      id = R.id.llNewPasswordDigits;
      android.widget.LinearLayout llNewPasswordDigits = ViewBindings.findChildViewById(rootView, id);
      if (llNewPasswordDigits == null) {
        break missingId;
      }

      id = R.id.etNewPassword;
      android.widget.EditText etNewPassword = ViewBindings.findChildViewById(rootView, id);
      if (etNewPassword == null) {
        break missingId;
      }

      id = R.id.tvConfirmPasswordLabel;
      android.widget.TextView tvConfirmPasswordLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvConfirmPasswordLabel == null) {
        break missingId;
      }

      id = R.id.llConfirmPasswordDigits;
      android.widget.LinearLayout llConfirmPasswordDigits = ViewBindings.findChildViewById(rootView, id);
      if (llConfirmPasswordDigits == null) {
        break missingId;
      }

      id = R.id.etConfirmPassword;
      android.widget.EditText etConfirmPassword = ViewBindings.findChildViewById(rootView, id);
      if (etConfirmPassword == null) {
        break missingId;
      }

      id = R.id.tvSubmit;
      android.widget.TextView tvSubmit = ViewBindings.findChildViewById(rootView, id);
      if (tvSubmit == null) {
        break missingId;
      }

      // The cast requires the inflated root to be a LinearLayout, or it throws ClassCastException.
      return new ActivityPaymentPasswordBinding((android.widget.LinearLayout) rootView, immersiveTitle, rowOldPassword, tvOldPasswordLabel, llOldPasswordDigits, etOldPassword, rowNewPassword, tvNewPasswordLabel, llNewPasswordDigits, etNewPassword, tvConfirmPasswordLabel, llConfirmPasswordDigits, etConfirmPassword, tvSubmit);
    }
    // Example: a missing etConfirmPassword gives a message ending in package:id/etConfirmPassword.
    // A missing tvSubmit is only reported if every earlier view was found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(StringLookup._se_v1("").intern().concat(missingId));
  }
}
