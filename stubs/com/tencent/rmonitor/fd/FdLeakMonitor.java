/* Stand-in for FdLeakMonitor (outside code, not served): only the members the tree calls, written from its callers. */
package com.tencent.rmonitor.fd;

public class FdLeakMonitor {
    public static final FdLeakMonitor b = new FdLeakMonitor();
    public com.tencent.rmonitor.base.plugin.monitor.QAPMMonitorPlugin a() { return null; }
    public Object handleLeakEvent(boolean p0) { return null; }
    public static Object nEnableLeakDetectThisTime(boolean p0) { return null; }
    public static class InstanceHolder {
        private static final FdLeakMonitor INSTANCE = new FdLeakMonitor();
        public static FdLeakMonitor getInstance() { return INSTANCE; }
    }
}
