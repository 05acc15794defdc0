/* Stand-in for h8 (outside code, not served): only the members the tree calls, written from its callers. */
package com.tencent.bugly.proguard;

public class h8 {
    public boolean a(java.lang.Object p0, java.lang.Object p1, int p2, int p3) { return false; }
}
