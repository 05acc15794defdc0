/* Stand-in for LooperObserver (outside code, not served): written from its one caller (aa); the tree's LagMonitor
   watching a looper's thread. */
package com.tencent.rmonitor.looper;

public class LooperObserver extends com.tencent.bugly.proguard.LagMonitor {
    private final android.os.Looper looper;

    public LooperObserver(android.os.Looper p0, com.tencent.bugly.proguard.SampleConfig p1) {
        super(p1);
        looper = p0;
    }

    @Override
    public Thread getMonitoredThread() { return looper == null ? null : looper.getThread(); }
}
