/* Stand-in for f5 (outside code, not served): only the members the tree calls, written from its callers. */
package com.tencent.bugly.proguard;

public class f5 {
    public f5(java.lang.String p0, java.lang.String p1, java.lang.String p2, java.lang.String p3, int p4, int p5, java.lang.Object p6, java.lang.Object p7, java.lang.Object p8, java.lang.Object p9, java.lang.Object p10, long p11) {}
}
