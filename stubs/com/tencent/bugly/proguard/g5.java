/* Stand-in for Bugly's obfuscated class g5 (outside code, not served): hooks that add extra fields to a crash record and its JSON report; nothing is added here. */
package com.tencent.bugly.proguard;

import com.tencent.bugly.crashreport.crash.CrashDetailBean;

import org.json.JSONObject;

public class g5 {
    public static void b(CrashDetailBean bean) {}

    public static void b(JSONObject json, CrashDetailBean bean) {}
}
