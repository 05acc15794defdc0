/* Stand-in for listener (outside code, not served): only the members the tree calls, written from its callers. */
package com.tencent.rmonitor.looper;

public class listener {
    public static interface IMonitorCallback {
        default void onAfterStack(com.tencent.rmonitor.looper.MonitorInfo p0) {}
    }
}
