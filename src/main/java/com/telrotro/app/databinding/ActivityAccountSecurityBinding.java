/*
 * Wraps layout activity_account_security and gives typed access to its title bar and three
 * SettingItemView rows: change password, permission management and account cancellation. inflate
 * turns the layout resource into views and hands the root to bind. bind can also be called on a
 * view tree that was inflated elsewhere. It resolves each id in field order, and a missing id
 * stops the lookups at that point and raises NullPointerException instead of returning a partly
 * filled binding.
 */
package com.telrotro.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import apkmanager.stringen.v1.StringLookup;
import com.telrotro.app.R;
import com.telrotro.shybase.view.SettingItemView;
import io.openim.android.ouicore.databinding.ViewImmersiveTitleBarBinding;

public final class ActivityAccountSecurityBinding implements ViewBinding {
  /**
   * bind casts the root to LinearLayout, so the layout's root must be one.
   */
  private final LinearLayout rootView;
  public final ViewImmersiveTitleBarBinding immersiveTitle;
  public final SettingItemView stChangePassword;
  public final SettingItemView stPermissionManage;
  public final SettingItemView stCancelAccount;
  /**
   * Private: the only caller is bind, after every lookup has returned non-null.
   */
  private ActivityAccountSecurityBinding(LinearLayout rootView, ViewImmersiveTitleBarBinding immersiveTitle, SettingItemView stChangePassword, SettingItemView stPermissionManage, SettingItemView stCancelAccount) {
    this.rootView = rootView;
    this.immersiveTitle = immersiveTitle;
    this.stChangePassword = stChangePassword;
    this.stPermissionManage = stPermissionManage;
    this.stCancelAccount = stCancelAccount;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent and no attach, so the result is a free-standing tree with default layout
   * params.
   */
  public static ActivityAccountSecurityBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must not be null.
   */
  public static ActivityAccountSecurityBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // Attach is always false here so that inflate returns the layout root; attaching, when asked
    // for, happens through addView below.
    View root = inflater.inflate(R.layout.activity_account_security, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Searches the descendants of rootView by id, so each row can sit at any depth under the root.
   */
  public static ActivityAccountSecurityBinding bind(View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.immersiveTitle;
      View immersiveTitleView = ViewBindings.findChildViewById(rootView, id);
      if (immersiveTitleView == null) {
        break missingId;
      }
      // Delegates the included title bar to its own binding's bind, which works on the title's
      // subtree.
      ViewImmersiveTitleBarBinding immersiveTitle = ViewImmersiveTitleBarBinding.bind(immersiveTitleView);

      id = R.id.stChangePassword;
      SettingItemView stChangePassword = ViewBindings.findChildViewById(rootView, id);
      if (stChangePassword == null) {
        break missingId;
      }

      id = R.id.stPermissionManage;
      SettingItemView stPermissionManage = ViewBindings.findChildViewById(rootView, id);
      if (stPermissionManage == null) {
        break missingId;
      }

      id = R.id.stCancelAccount;
      SettingItemView stCancelAccount = ViewBindings.findChildViewById(rootView, id);
      if (stCancelAccount == null) {
        break missingId;
      }

      // Runs only after all four lookups have returned non-null.
      return new ActivityAccountSecurityBinding((LinearLayout) rootView, immersiveTitle, stChangePassword, stPermissionManage, stCancelAccount);
    }
    // The id left by the break becomes its resource name. For example, a missing
    // stPermissionManage gives a name ending in id/stPermissionManage, and stCancelAccount is
    // never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(StringLookup._se_v1("").intern().concat(missingId));
  }
}
