/* Stand-in for BuglyListenerFactory (outside code, not served): only the members the tree calls, written from its callers. */
package com.tencent.bugly.network;

public class BuglyListenerFactory {
    public Object addFactory(com.tencent.bugly.proguard.ReportFactory p0) { return null; }
    public static com.tencent.bugly.network.BuglyListenerFactory getInstance() { return Holder.INSTANCE; }
    public Object removeFactory(com.tencent.bugly.proguard.ReportFactory p0) { return null; }
    private static class Holder { static final BuglyListenerFactory INSTANCE = new BuglyListenerFactory(); }
}
