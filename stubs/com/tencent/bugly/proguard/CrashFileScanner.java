/* Stand-in for Bugly's CrashFileScanner (outside code, not served): CrashSdkBootstrap asks it to scan at start; no native crash files are written here. */
package com.tencent.bugly.proguard;

public class CrashFileScanner {
    public static void scan(android.content.Context context) {}
}
