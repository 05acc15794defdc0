/* Stand-in for Bugly's ReflectInitGuard (outside code, not served): the guard CrashSdkBootstrap asks before its reflective init call; nothing asks it to skip here. */
package com.tencent.bugly.proguard;

public class ReflectInitGuard {
    private static final ReflectInitGuard INSTANCE = new ReflectInitGuard();
    public static ReflectInitGuard getInstance() { return INSTANCE; }
    public boolean shouldSkip() { return false; }
}
