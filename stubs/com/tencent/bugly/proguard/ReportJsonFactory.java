/* Stand-in for ReportJsonFactory (outside code, not served): only the members the tree calls, written from its callers. */
package com.tencent.bugly.proguard;

public class ReportJsonFactory {
    public static Object ATTRIBUTES;
    public static Object DEFAULT_ATTRIBUTES;
    public static Object PROCESS_INFO_TEMPLATE;
    public static Object TRAFFIC_PLUGIN;
    public static org.json.JSONObject buildBaseParams(android.app.Application p0, java.lang.String p1, java.lang.String p2, com.tencent.bugly.common.meta.UserMeta p3) { return null; }
    public static java.lang.String cacheKey(org.json.JSONObject p0) { return null; }
    public static org.json.JSONObject createAttributes() { return null; }
    public static org.json.JSONObject createAttributes(Object kind) { return new org.json.JSONObject(); }
    public static org.json.JSONObject createAttributesFrom(java.lang.Object p0) { return null; }
    public static org.json.JSONObject createBaseJson(android.content.Context p0, java.lang.String p1, java.lang.String p2, com.tencent.bugly.common.meta.UserMeta p3) { return null; }
    public static org.json.JSONObject createBaseParams() { return null; }
    public static org.json.JSONObject createJson() { return null; }
    public static org.json.JSONObject createJson(Object kind) { return new org.json.JSONObject(); }
    public static org.json.JSONObject createReport(java.lang.Object p0, java.lang.String p1, java.lang.String p2, java.lang.Object p3) { return null; }
    public static org.json.JSONObject createReportJson(java.lang.Object p0, java.lang.String p1, java.lang.String p2, java.lang.Object p3) { return null; }
    public static org.json.JSONObject createReportParams(android.app.Application p0, java.lang.String p1, java.lang.String p2, com.tencent.bugly.common.meta.UserMeta p3) { return null; }
    public static java.lang.String readString(org.json.JSONObject p0, java.lang.String p1) { return null; }
    public static java.lang.String toJsonString(java.lang.Object p0) { return null; }
    public static java.lang.String toUserMetaString(java.lang.Object p0) { return null; }
}
