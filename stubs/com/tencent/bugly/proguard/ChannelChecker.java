/* Stand-in for ChannelChecker (outside code, not served): only the members the tree calls, written from its callers. */
package com.tencent.bugly.proguard;

public class ChannelChecker {
    public static com.tencent.bugly.proguard.ChannelChecker getInstance() { return Holder.INSTANCE; }
    public boolean isActive(java.lang.String p0) { return false; }
    private static class Holder { static final ChannelChecker INSTANCE = new ChannelChecker(); }
}
