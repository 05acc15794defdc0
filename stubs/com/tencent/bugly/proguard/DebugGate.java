/* Stand-in for DebugGate (outside code, not served): only the members the tree calls, written from its callers. */
package com.tencent.bugly.proguard;

public class DebugGate {
    public static boolean isEnabled() { return false; }
    public static Object run(Object p0) { return null; }
}
