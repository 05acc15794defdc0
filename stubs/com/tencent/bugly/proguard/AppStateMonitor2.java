/* Stand-in for AppStateMonitor2 (outside code, not served): only the members the tree calls, written from its callers. */
package com.tencent.bugly.proguard;

public class AppStateMonitor2 {
    public Object setCollecting(boolean p0) { return null; }
    public Object setReporting(boolean p0) { return null; }
    public Object start() { return null; }
    public Object stop() { return null; }
    public static class Holder {
        public static com.tencent.bugly.proguard.AppStateMonitor2 INSTANCE;
    }
}
