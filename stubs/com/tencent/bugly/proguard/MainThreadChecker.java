/* Stand-in for MainThreadChecker (outside code, not served): only the members the tree calls, written from its callers (each asks whether the current thread is the given looper's). */
package com.tencent.bugly.proguard;

public class MainThreadChecker {
    public static boolean isCurrentThread(android.os.Looper looper) { return looper != null && looper == android.os.Looper.myLooper(); }
    public static boolean isMainLooper(android.os.Looper looper) { return isCurrentThread(looper); }
}
