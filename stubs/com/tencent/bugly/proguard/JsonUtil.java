/* Stand-in for JsonUtil (outside code, not served): written from ReportDispatcher, which puts the new object in a report's params and fills it. */
package com.tencent.bugly.proguard;

public class JsonUtil {
    public static org.json.JSONObject newJsonObject() { return new org.json.JSONObject(); }
}
