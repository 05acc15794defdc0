/* Stand-in for the SDK's UserMeta (outside code, not served): the app's and user's identity as its callers set and read it. */
package com.tencent.bugly.common.meta;

import android.content.SharedPreferences;

public class UserMeta {
    public String appId = "";
    public String appKey = "";
    public String appVersion = "";
    public String sdkVersion = "";
    public String uin = "";
    public String buildNumber = "";
    public SharedPreferences sharePreference;
    public SharedPreferences crashSharedPreferences;
    private String model = "", uniqueID = "", userSetUniqueID = "", appChannel = "", appVersionMode = "";

    public String getModel() { return model; }
    public void setModel(String model) { this.model = model; }
    public String getUniqueID() { return uniqueID; }
    public void setUniqueID(String id) { uniqueID = id; userSetUniqueID = id; }
    public String getUserSetUniqueID() { return userSetUniqueID; }
    public String getAppChannel() { return appChannel; }
    public void setAppChannel(String c) { appChannel = c; }
    public String getAppVersionMode() { return appVersionMode; }
    public void setAppVersionMode(String m) { appVersionMode = m; }
}
