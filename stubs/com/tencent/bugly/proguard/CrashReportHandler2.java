/* Stand-in for CrashReportHandler2 (outside code, not served): only the members the tree calls, written from its callers. */
package com.tencent.bugly.proguard;

public class CrashReportHandler2 {
    public static Object getOrCreate(android.content.Context p0) { return null; }
    public static Object handleCrash(java.lang.Thread p0, int p1, java.lang.String p2, java.lang.String p3, java.lang.String p4, java.util.Map p5) { return null; }
}
