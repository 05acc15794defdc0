/* Stand-in for Bugly's DeviceInfoUtil2 (outside code, not served): keeps the app context it is started with and the collect switch that CrashSdkBootstrap sets. */
package com.tencent.bugly.proguard;

public class DeviceInfoUtil2 {
    public static boolean collectEnabled = true;
    public static android.content.Context context;
    public static void init(android.content.Context ctx) { context = ctx; }
}
