/*
 * Binds the settings layout: a title bar, ten SettingItemView rows and a logout text view. inflate
 * creates the tree and calls bind. bind resolves each child by id in declaration order, wraps the
 * title bar view in its own binding, and builds the instance only when all twelve are present. The
 * first absent id stops binding with a NullPointerException carrying its resource name, so a
 * returned binding always has every field set. The root must be a LinearLayout.
 */
package com.telrotro.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import apkmanager.stringen.v1.StringLookup;
import com.telrotro.app.R;
import com.telrotro.shybase.view.SettingItemView;
import io.openim.android.ouicore.databinding.ViewImmersiveTitleBarBinding;

public final class ActivitySettingsBinding implements ViewBinding {
  private final LinearLayout rootView;
  public final ViewImmersiveTitleBarBinding immersiveTitle;
  /**
   * Rows are typed as SettingItemView, so each matching view must be that class or a subclass.
   */
  public final SettingItemView stApp;
  public final SettingItemView stFontSize;
  public final SettingItemView stVersion;
  public final SettingItemView stViewLogs;
  public final SettingItemView stPermission;
  public final SettingItemView stMicrophone;
  public final SettingItemView stCall;
  public final SettingItemView stStorage;
  public final SettingItemView stOverlay;
  public final SettingItemView stNotify;
  public final TextView tvLogout;
  /**
   * Private; only bind calls it, after every lookup has succeeded.
   */
  private ActivitySettingsBinding(LinearLayout rootView, ViewImmersiveTitleBarBinding immersiveTitle, SettingItemView stApp, SettingItemView stFontSize, SettingItemView stVersion, SettingItemView stViewLogs, SettingItemView stPermission, SettingItemView stMicrophone, SettingItemView stCall, SettingItemView stStorage, SettingItemView stOverlay, SettingItemView stNotify, TextView tvLogout) {
    this.rootView = rootView;
    this.immersiveTitle = immersiveTitle;
    this.stApp = stApp;
    this.stFontSize = stFontSize;
    this.stVersion = stVersion;
    this.stViewLogs = stViewLogs;
    this.stPermission = stPermission;
    this.stMicrophone = stMicrophone;
    this.stCall = stCall;
    this.stStorage = stStorage;
    this.stOverlay = stOverlay;
    this.stNotify = stNotify;
    this.tvLogout = tvLogout;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static ActivitySettingsBinding inflate(LayoutInflater inflater) {
    // Without a parent, the root is neither attached nor given a container's layout parameters.
    return inflate(inflater, null, false);
  }

  public static ActivitySettingsBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // Passing false limits parent to supplying layout parameters. The method then attaches the
    // root itself, so the return value is the layout root, not parent.
    View root = inflater.inflate(R.layout.activity_settings, parent, false);
    // A null parent with attachToParent true fails in addView with a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Searches the children of rootView, not rootView itself. The order of the lookups decides which
   * id is reported when several are missing, so stApp is reported before stNotify.
   */
  public static ActivitySettingsBinding bind(View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.immersiveTitle;
      View immersiveTitleView = ViewBindings.findChildViewById(rootView, id);
      if (immersiveTitleView == null) {
        break missingId;
      }
      ViewImmersiveTitleBarBinding immersiveTitle = ViewImmersiveTitleBarBinding.bind(immersiveTitleView);

      id = R.id.stApp;
      // The result of findChildViewById is cast on assignment, so a view with this id that is not
      // a SettingItemView throws ClassCastException instead of being treated as missing.
      SettingItemView stApp = ViewBindings.findChildViewById(rootView, id);
      if (stApp == null) {
        break missingId;
      }

      id = R.id.stFontSize;
      SettingItemView stFontSize = ViewBindings.findChildViewById(rootView, id);
      if (stFontSize == null) {
        break missingId;
      }

      id = R.id.stVersion;
      SettingItemView stVersion = ViewBindings.findChildViewById(rootView, id);
      if (stVersion == null) {
        break missingId;
      }

      id = R.id.stViewLogs;
      SettingItemView stViewLogs = ViewBindings.findChildViewById(rootView, id);
      if (stViewLogs == null) {
        break missingId;
      }

      id = R.id.stPermission;
      SettingItemView stPermission = ViewBindings.findChildViewById(rootView, id);
      if (stPermission == null) {
        break missingId;
      }

      id = R.id.stMicrophone;
      SettingItemView stMicrophone = ViewBindings.findChildViewById(rootView, id);
      if (stMicrophone == null) {
        break missingId;
      }

      id = R.id.stCall;
      SettingItemView stCall = ViewBindings.findChildViewById(rootView, id);
      if (stCall == null) {
        break missingId;
      }

      id = R.id.stStorage;
      SettingItemView stStorage = ViewBindings.findChildViewById(rootView, id);
      if (stStorage == null) {
        break missingId;
      }

      id = R.id.stOverlay;
      SettingItemView stOverlay = ViewBindings.findChildViewById(rootView, id);
      if (stOverlay == null) {
        break missingId;
      }

      id = R.id.stNotify;
      SettingItemView stNotify = ViewBindings.findChildViewById(rootView, id);
      if (stNotify == null) {
        break missingId;
      }

      id = R.id.tvLogout;
      TextView tvLogout = ViewBindings.findChildViewById(rootView, id);
      if (tvLogout == null) {
        break missingId;
      }

      // Reached only after all twelve lookups succeed. The cast fails if rootView is not a
      // LinearLayout.
      return new ActivitySettingsBinding((LinearLayout) rootView, immersiveTitle, stApp, stFontSize, stVersion, stViewLogs, stPermission, stMicrophone, stCall, stStorage, stOverlay, stNotify, tvLogout);
    }
    // If only stOverlay is missing, id is still R.id.stOverlay here, and the name ends in
    // id/stOverlay.
    String missingId = rootView.getResources().getResourceName(id);
    // The exception message is that name appended to the StringLookup result.
    throw new NullPointerException(StringLookup._se_v1("").intern().concat(missingId));
  }
}
