/* Stand-in for nf (outside code, not served): only the members the tree calls, written from its callers. */
package com.tencent.bugly.proguard;

public class nf {
    public static java.lang.String[] S;
    public static java.lang.String[] T;
    public static org.json.JSONObject a() { return null; }
    public static org.json.JSONObject a(java.lang.String[] p0) { return null; }
    public static org.json.JSONObject a(Object p0, java.lang.String p1, java.lang.String p2, com.tencent.bugly.common.meta.UserMeta p3) { return null; }
}
