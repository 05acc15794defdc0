/* Stand-in for CustomTrafficStatistic (outside code, not served): only the members the tree calls, written from its callers. */
package com.tencent.bugly.traffic.custom;

public class CustomTrafficStatistic {
    public Object addHttpToQueue(com.tencent.bugly.traffic.custom.SocketInfo p0) { return null; }
    public static com.tencent.bugly.traffic.custom.CustomTrafficStatistic getInstance() { return Holder.INSTANCE; }
    private static class Holder { static final CustomTrafficStatistic INSTANCE = new CustomTrafficStatistic(); }
}
