/* Stand-in for Bugly's StartupComponent (outside code, not served): started by CrashSdkBootstrap with the app context. */
package com.tencent.bugly.proguard;

public class StartupComponent {
    public static void init(android.content.Context context) {}
}
