/* Stand-in for the SDK's ForegroundBatteryMonitor: a started/stopped flag (no battery sampling without the native part) (outside code, not served): only the members the tree calls, written from its callers. */
package com.tencent.bugly.proguard;

public class ForegroundBatteryMonitor {
    private boolean running;
    public void start() { running = true; }
    public void stop() { running = false; }
    public boolean isRunning() { return running; }
    public static class Holder {
        public static final ForegroundBatteryMonitor INSTANCE = new ForegroundBatteryMonitor();
    }
}
