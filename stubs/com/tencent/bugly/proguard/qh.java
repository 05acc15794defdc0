/* Stand-in for qh (outside code, not served): only the members the tree calls, written from its callers. */
package com.tencent.bugly.proguard;

public class qh {
    public void a(int p0, com.tencent.bugly.proguard.vf p1, long p2, long p3, boolean p4, java.lang.String p5, java.lang.String p6, long p7) {}
    public void onUploadStart(int p0) {}
}
