/* Stand-in for LooperDispatchWatcher (outside code, not served): only the members the tree calls, written from its callers. */
package com.tencent.bugly.common.looper;

public class LooperDispatchWatcher {
    public static final LooperDispatchWatcher Companion = new LooperDispatchWatcher();
    public Object register(android.os.Looper p0, com.tencent.bugly.proguard.LooperDispatchMonitor p1) { return null; }
    public Object unregister(android.os.Looper p0, com.tencent.bugly.proguard.LooperDispatchMonitor p1) { return null; }
}
