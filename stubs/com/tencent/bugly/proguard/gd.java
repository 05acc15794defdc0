/* Stand-in for gd (outside code, not served): the report helpers d8 calls; they add nothing here. */
package com.tencent.bugly.proguard;

public class gd {
    public static void a(z7 report) {}
    public static void a(org.json.JSONObject params, String message, Exception error) {}
}
