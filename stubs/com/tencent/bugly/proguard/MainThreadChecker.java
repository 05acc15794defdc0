/* Stand-in for MainThreadChecker (outside code, not served): only the members the tree calls, written from its callers. */
package com.tencent.bugly.proguard;

public class MainThreadChecker {
    public static boolean isCurrentThread(android.os.Looper p0) { return false; }
    public static boolean isMainLooper(android.os.Looper p0) { return false; }
}
