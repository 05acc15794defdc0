/* Stand-in for RequestCallback (outside code, not served): only the members the tree calls, written from its callers. */
package com.tencent.bugly.proguard;

public class RequestCallback extends com.tencent.bugly.proguard.qh {
    public void addReceivedBytes(long p0) {}
    @Override
    public void a(int p0, com.tencent.bugly.proguard.vf p1, long p2, long p3, boolean p4, java.lang.String p5, java.lang.String p6, long p7) { onUploadEnd(p0, p1, p2, p3, p4, p5, p6, p7); }
    public void onUploadEnd(int p0, com.tencent.bugly.proguard.vf p1, long p2, long p3, boolean p4, java.lang.String p5, java.lang.String p6, long p7) {}
    public void onUploadStart(int p0) {}
    public void recordSent(java.lang.String p0, long p1, java.lang.String p2) {}
}
