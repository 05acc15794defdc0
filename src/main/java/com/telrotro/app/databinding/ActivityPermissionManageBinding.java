/*
 * Binds the activity_permission_manage screen to a title bar and eleven SettingItemView rows. The
 * rows run from a user id row through device, app version, storage, logs, app info, battery,
 * notification, background data and autostart entries. inflate builds the tree, and bind looks up
 * each row by id in field order, building the holder only when all twelve lookups succeed. A
 * missing row makes bind throw a NullPointerException whose message ends in that row's resource
 * name.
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

public final class ActivityPermissionManageBinding implements ViewBinding {
  /**
   * Root of the tree. bind casts the supplied view to LinearLayout, so another root type throws
   * ClassCastException.
   */
  private final LinearLayout rootView;
  public final ViewImmersiveTitleBarBinding immersiveTitle;
  /**
   * Every row field is a SettingItemView from com.telrotro.shybase.view. The binding only locates
   * the rows and sets nothing on them.
   */
  public final SettingItemView stUserId;
  public final SettingItemView stDeviceAndroid;
  public final SettingItemView stDeviceBrand;
  public final SettingItemView stAppVersion;
  public final SettingItemView stStorage;
  public final SettingItemView stViewLogs;
  public final SettingItemView stAppInfo;
  public final SettingItemView stBattery;
  public final SettingItemView stNotify;
  public final SettingItemView stBackgroundData;
  public final SettingItemView stAutostart;
  /**
   * Private, so the only way to get an instance is bind after every lookup has succeeded.
   */
  private ActivityPermissionManageBinding(LinearLayout rootView, ViewImmersiveTitleBarBinding immersiveTitle, SettingItemView stUserId, SettingItemView stDeviceAndroid, SettingItemView stDeviceBrand, SettingItemView stAppVersion, SettingItemView stStorage, SettingItemView stViewLogs, SettingItemView stAppInfo, SettingItemView stBattery, SettingItemView stNotify, SettingItemView stBackgroundData, SettingItemView stAutostart) {
    this.rootView = rootView;
    this.immersiveTitle = immersiveTitle;
    this.stUserId = stUserId;
    this.stDeviceAndroid = stDeviceAndroid;
    this.stDeviceBrand = stDeviceBrand;
    this.stAppVersion = stAppVersion;
    this.stStorage = stStorage;
    this.stViewLogs = stViewLogs;
    this.stAppInfo = stAppInfo;
    this.stBattery = stBattery;
    this.stNotify = stNotify;
    this.stBackgroundData = stBackgroundData;
    this.stAutostart = stAutostart;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static ActivityPermissionManageBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflation passes false for attachment and then calls parent.addView only when attachToParent
   * is true. A null parent is acceptable only with false.
   */
  public static ActivityPermissionManageBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_permission_manage, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Rows are searched one by one in declaration order, and id is updated before each search. A
   * failure therefore skips all later rows and reports the one that came back null.
   */
  public static ActivityPermissionManageBinding bind(View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.immersiveTitle;
      View immersiveTitleView = ViewBindings.findChildViewById(rootView, id);
      if (immersiveTitleView == null) {
        break missingId;
      }
      // The title bar is located as a plain View and wrapped by its own binding, so its inner
      // views are reached through immersiveTitle.
      ViewImmersiveTitleBarBinding immersiveTitle = ViewImmersiveTitleBarBinding.bind(immersiveTitleView);

      id = R.id.stUserId;
      SettingItemView stUserId = ViewBindings.findChildViewById(rootView, id);
      if (stUserId == null) {
        break missingId;
      }

      id = R.id.stDeviceAndroid;
      SettingItemView stDeviceAndroid = ViewBindings.findChildViewById(rootView, id);
      if (stDeviceAndroid == null) {
        break missingId;
      }

      id = R.id.stDeviceBrand;
      SettingItemView stDeviceBrand = ViewBindings.findChildViewById(rootView, id);
      if (stDeviceBrand == null) {
        break missingId;
      }

      id = R.id.stAppVersion;
      SettingItemView stAppVersion = ViewBindings.findChildViewById(rootView, id);
      if (stAppVersion == null) {
        break missingId;
      }

      id = R.id.stStorage;
      SettingItemView stStorage = ViewBindings.findChildViewById(rootView, id);
      if (stStorage == null) {
        break missingId;
      }

      id = R.id.stViewLogs;
      SettingItemView stViewLogs = ViewBindings.findChildViewById(rootView, id);
      if (stViewLogs == null) {
        break missingId;
      }

      id = R.id.stAppInfo;
      SettingItemView stAppInfo = ViewBindings.findChildViewById(rootView, id);
      if (stAppInfo == null) {
        break missingId;
      }

      id = R.id.stBattery;
      SettingItemView stBattery = ViewBindings.findChildViewById(rootView, id);
      if (stBattery == null) {
        break missingId;
      }

      id = R.id.stNotify;
      SettingItemView stNotify = ViewBindings.findChildViewById(rootView, id);
      if (stNotify == null) {
        break missingId;
      }

      id = R.id.stBackgroundData;
      SettingItemView stBackgroundData = ViewBindings.findChildViewById(rootView, id);
      if (stBackgroundData == null) {
        break missingId;
      }

      id = R.id.stAutostart;
      SettingItemView stAutostart = ViewBindings.findChildViewById(rootView, id);
      if (stAutostart == null) {
        break missingId;
      }

      // Reached only after all twelve lookups returned non-null. rootView must be a LinearLayout
      // for this cast.
      return new ActivityPermissionManageBinding((LinearLayout) rootView, immersiveTitle, stUserId, stDeviceAndroid, stDeviceBrand, stAppVersion, stStorage, stViewLogs, stAppInfo, stBattery, stNotify, stBackgroundData, stAutostart);
    }
    // Example: if stBattery is absent, stNotify and later rows are never searched, and the message
    // ends in package:id/stBattery.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(StringLookup._se_v1("").intern().concat(missingId));
  }
}
