/* Stand-in for Bugly's obfuscated class rc (outside code, not served): its two start calls, written from
   CrashReportFacade's callers; they start nothing. Its switch, plugin list, debug flag and plugin registration are the
   tree's CrashSdkBootstrap (enabled, plugins, debugEnabled, registerPlugin). */
package com.tencent.bugly.proguard;

public class rc {
    public static Object a(android.content.Context p0, Object p1, long p2) { return null; }
    public static Object a(android.content.Context p0, java.lang.String p1, boolean p2, Object p3, long p4) { return null; }
}
