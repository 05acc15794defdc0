/* Stand-in for Bugly's crash-monitor switch holder (outside code, not served): which of the Java, native and ANR monitors CrashManager has opened; written from its caller. */
package com.tencent.bugly.proguard;

public class CrashManagerSwitches {
    public boolean javaOpened;
    public boolean nativeOpened;
    public boolean anrOpened;
}
