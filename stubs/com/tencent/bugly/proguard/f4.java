/* Stand-in for Bugly's obfuscated class f4 (outside code, not served): holds the log tag set through CrashReportFacade (B); written from its callers. */
package com.tencent.bugly.proguard;

public class f4 {
    public static String B;
}
