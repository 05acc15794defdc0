/* Stand-in for ConfigItem2 (outside code, not served): only the members the tree calls, written from its callers. */
package com.tencent.bugly.proguard;

public class ConfigItem2 {
    public java.lang.String getModuleName() { return null; }
    public java.lang.String getName() { return null; }
    public java.lang.String getSectionName() { return null; }
    public void loadFromJson(org.json.JSONObject p0) throws org.json.JSONException  {}
    public void parse(org.json.JSONObject p0) throws org.json.JSONException  {}
    public void parseConfig(org.json.JSONObject p0) {}
    public void parseJson(org.json.JSONObject p0) throws org.json.JSONException  {}
    public void readFromJson(org.json.JSONObject p0) {}
}
