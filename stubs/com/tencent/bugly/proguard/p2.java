/* Stand-in for p2 (outside code, not served): only the members the tree calls, written from its callers. */
package com.tencent.bugly.proguard;

public class p2 {
    public static com.tencent.bugly.proguard.q2 a(int p0) { return null; }
}
