/* Stand-in for DeviceInfo2 (outside code, not served): only the members the tree calls, written from its callers. */
package com.tencent.bugly.proguard;

public class DeviceInfo2 {
    public static final DeviceInfo2 current = new DeviceInfo2();
    public java.lang.String getChannelId() { return null; }
    public static com.tencent.bugly.proguard.DeviceInfo2 getInstance() { return Holder.INSTANCE; }
    public java.lang.String getSessionId() { return null; }
    private static class Holder { static final DeviceInfo2 INSTANCE = new DeviceInfo2(); }
}
