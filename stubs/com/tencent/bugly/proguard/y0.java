/* Stand-in for y0 (outside code, not served): only the members the tree calls, written from its callers. */
package com.tencent.bugly.proguard;

public class y0 {
    public static boolean b(com.tencent.bugly.proguard.i6 p0) { return false; }
}
