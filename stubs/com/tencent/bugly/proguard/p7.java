/* Stand-in for p7 (outside code, not served): only the members the tree calls, written from its callers. */
package com.tencent.bugly.proguard;

public class p7 {
    public static com.tencent.bugly.proguard.p7 a(Object p0) { return null; }
}
