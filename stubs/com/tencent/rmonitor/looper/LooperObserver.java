/* Stand-in for LooperObserver (outside code, not served): written from its one caller (aa); the tree's LagMonitor
   watching a looper's thread. */
package com.tencent.rmonitor.looper;

public class LooperObserver extends com.tencent.bugly.proguard.LagMonitor {
    private final android.os.Looper looper;

    public LooperObserver(android.os.Looper looper, com.tencent.bugly.proguard.SampleConfig config) {
        super(config);
        this.looper = looper;
    }

    @Override
    public Thread getMonitoredThread() { return looper == null ? null : looper.getThread(); }
}
