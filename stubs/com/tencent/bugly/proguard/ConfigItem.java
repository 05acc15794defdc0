/* Stand-in for ConfigItem (outside code, not served): only the members the tree calls, written from its callers. */
package com.tencent.bugly.proguard;

public class ConfigItem extends com.tencent.bugly.proguard.ConfigItem2 {
    public Object apply(org.json.JSONObject p0) { return null; }
    public void fromJson(org.json.JSONObject p0) throws org.json.JSONException {}
    public java.lang.String getConfigName() { return null; }
    public java.lang.String getType() { return null; }
}
