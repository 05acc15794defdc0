/* Stand-in for DeviceIdUtil (outside code, not served): only the members the tree calls, written from its callers. */
package com.tencent.bugly.proguard;

public class DeviceIdUtil {
    public static Object backupServerHost;
    public static java.lang.String getDefaultId() { return null; }
    public static Object getServerHost() { return null; }
    public static boolean isValid(java.lang.String p0) { return false; }
}
