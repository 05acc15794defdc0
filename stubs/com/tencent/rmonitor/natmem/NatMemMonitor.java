/* Stand-in for NatMemMonitor (outside code, not served): only the members the tree calls, written from its callers. */
package com.tencent.rmonitor.natmem;

public class NatMemMonitor {
    public static com.tencent.rmonitor.base.plugin.monitor.QAPMMonitorPlugin b() { return null; }
    public static com.tencent.rmonitor.natmem.NatMemMonitor getInstance() { return Holder.INSTANCE; }
    public Object start(java.lang.String p0) { return null; }
    public Object stop(java.lang.String p0) { return null; }
    private static class Holder { static final NatMemMonitor INSTANCE = new NatMemMonitor(); }
}
