/*
 * Binds layout activity_wallet_balance. inflate builds the view tree, and bind finds the title bar
 * and tvBalance beneath the LinearLayout root and stores them together with it. A missing id stops
 * bind with a NullPointerException naming that id.
 */
package com.telrotro.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import apkmanager.stringen.v1.StringLookup;
import com.telrotro.app.R;

public final class ActivityWalletBalanceBinding implements ViewBinding {
  /**
   * The layout's root, cast from bind's argument, so it must be a LinearLayout. getRoot returns
   * this view.
   */
  private final android.widget.LinearLayout rootView;

  public final io.openim.android.ouicore.databinding.ViewImmersiveTitleBarBinding immersiveTitle;

  /**
   * TextView with id tvBalance, looked up after the title bar. If both are missing, only
   * immersiveTitle is reported, because the lookups stop at the first failure.
   */
  public final android.widget.TextView tvBalance;

  private ActivityWalletBalanceBinding(android.widget.LinearLayout rootView, io.openim.android.ouicore.databinding.ViewImmersiveTitleBarBinding immersiveTitle, android.widget.TextView tvBalance) {
    this.rootView = rootView;
    this.immersiveTitle = immersiveTitle;
    this.tvBalance = tvBalance;
  }

  @Override
  public android.widget.LinearLayout getRoot() {
    return rootView;
  }

  public static ActivityWalletBalanceBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ActivityWalletBalanceBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_wallet_balance, parent, false);
    // addView runs only after the view is inflated unattached. With attachToParent true the root
    // is added as the parent's last child, and a null parent throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ActivityWalletBalanceBinding bind(View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.immersiveTitle;
      View immersiveTitleView = ViewBindings.findChildViewById(rootView, id);
      if (immersiveTitleView == null) {
        break missingId;
      }
      io.openim.android.ouicore.databinding.ViewImmersiveTitleBarBinding immersiveTitle = io.openim.android.ouicore.databinding.ViewImmersiveTitleBarBinding.bind(immersiveTitleView);

      id = R.id.tvBalance;
      android.widget.TextView tvBalance = ViewBindings.findChildViewById(rootView, id);
      if (tvBalance == null) {
        break missingId;
      }

      return new ActivityWalletBalanceBinding((android.widget.LinearLayout) rootView, immersiveTitle, tvBalance);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(StringLookup._se_v1("").intern().concat(missingId));
  }
}
