/* Stand-in for Bugly's CrashConfigApplier (outside code, not served): CrashSdkBootstrap hands it the app context at start; no crash config is served here. */
package com.tencent.bugly.proguard;

public class CrashConfigApplier {
    public static void applyConfig(android.content.Context context) {}
}
