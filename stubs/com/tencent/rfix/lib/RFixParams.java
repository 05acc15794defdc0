/**
 * Stand-in for com.tencent.rfix.lib.RFixParams of Tencent RFix, which the tree lacks and no registry here serves:
 * the (appId, appKey) constructor and the chained setters that ShyApplication.initRFix calls, and the getters the
 * tree's RFix classes read (no device id is set). Requests, patching and RFix's own MMKV initialisation are on by default; the app
 * version is the package's versionName unless a dummy one was set from a stored config.
 */
package com.tencent.rfix.lib;

import android.content.Context;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class RFixParams {
  private final String appId;
  private final String appKey;
  private final Map<String, String> customProperties = new HashMap<>();
  private String deviceManufacturer;
  private String deviceModel;
  private String userId;
  private String dummyAppVersion;

  public RFixParams(String appId, String appKey) {
    this.appId = appId;
    this.appKey = appKey;
  }

  public RFixParams setDeviceManufacturer(String deviceManufacturer) {
    this.deviceManufacturer = deviceManufacturer;
    return this;
  }

  public RFixParams setDeviceModel(String deviceModel) {
    this.deviceModel = deviceModel;
    return this;
  }

  public RFixParams setUserId(String userId) {
    this.userId = userId;
    return this;
  }

  public void setDummyAppVersion(String version) { dummyAppVersion = version; }
  public void setDummyUserId(String id) { userId = id; }

  public String getAppId() { return appId; }
  public String getAppKey() { return appKey; }
  public String getUserId() { return userId; }
  public String getDeviceId() { return null; }
  public String getDeviceModel() { return deviceModel; }
  public String getDeviceManufacturer() { return deviceManufacturer; }
  public boolean getAutoRequestEnable() { return true; }
  public boolean isEnable() { return true; }
  public boolean getMainVerifyEnable() { return true; }
  public boolean getInitMMKVInternal() { return true; }
  public Set<String> getCustomProperties() { return customProperties.keySet(); }
  public String getCustomProperty(String key) { return customProperties.get(key); }

  public String getAppVersion(Context context) {
    if (dummyAppVersion != null) return dummyAppVersion;
    try {
      return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
    } catch (Exception e) {
      return null;
    }
  }

  @Override
  public String toString() { return "RFixParams{appId=" + appId + ", userId=" + userId + "}"; }
}
