/* Stand-in for RequestCallback (outside code, not served): only the members the tree calls, written from its callers. */
package com.tencent.bugly.proguard;

public class RequestCallback extends com.tencent.bugly.proguard.qh {
    public Object addReceivedBytes(long p0) { return null; }
    public void onUploadEnd(int p0, com.tencent.bugly.proguard.StrategyResponse2 p1, long p2, long p3, boolean p4, java.lang.String p5, java.lang.String p6, long p7) {}
    public void onUploadStart(int p0) {}
    public Object recordSent(java.lang.String p0, long p1, java.lang.String p2) { return null; }
}
