/* Stand-in for nf (outside code, not served): written from its callers, which fill in and send the JSON objects it
   makes (report params, attributes, a base meta object): a fresh object each time; the params get the common report
   head of ReportJsonBuilder. */
package com.tencent.bugly.proguard;

public class nf {
    public static java.lang.String[] S;
    public static java.lang.String[] T;
    public static org.json.JSONObject a() { return new org.json.JSONObject(); }
    public static org.json.JSONObject a(java.lang.String[] p0) { return new org.json.JSONObject(); }
    public static org.json.JSONObject a(Object p0, java.lang.String p1, java.lang.String p2, com.tencent.bugly.common.meta.UserMeta p3) {
        return ReportJsonBuilder.buildReport(p0 instanceof android.content.Context ? (android.content.Context) p0 : null, p1, p2, p3);
    }
}
