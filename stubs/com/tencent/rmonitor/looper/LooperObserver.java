/* Stand-in for LooperObserver (outside code, not served): only the members the tree calls, written from its callers. */
package com.tencent.rmonitor.looper;

public class LooperObserver extends com.tencent.bugly.proguard.pa {
    public LooperObserver(android.os.Looper p0, com.tencent.bugly.proguard.qa p1) {}
    public Object resume() { return null; }
    public Object setStackProvider(com.tencent.rmonitor.looper.provider.StackQueueProvider p0) { return null; }
    public Object start() { return null; }
}
