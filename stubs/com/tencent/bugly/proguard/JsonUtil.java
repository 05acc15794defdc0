/* Stand-in for JsonUtil (outside code, not served): only the members the tree calls, written from its callers. */
package com.tencent.bugly.proguard;

public class JsonUtil {
    public static org.json.JSONObject newJsonObject() { return null; }
}
