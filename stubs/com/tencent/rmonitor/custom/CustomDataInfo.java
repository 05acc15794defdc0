/* Stand-in for CustomDataInfo (outside code, not served): only the members the tree calls, written from its callers. */
package com.tencent.rmonitor.custom;

public class CustomDataInfo {
    public org.json.JSONObject getAppInfo() { return null; }
    public org.json.JSONObject getBaseInfo() { return null; }
    public org.json.JSONObject getBaseInfoWithCustom() { return null; }
    public org.json.JSONObject getCustomInfo() { return null; }
}
