/* Stand-in for QAPMMonitorPlugin (outside code, not served): only the members the tree calls, written from its callers. */
package com.tencent.rmonitor.base.plugin.monitor;

public class QAPMMonitorPlugin {
    public Object e(java.lang.String p0) { return null; }
    public void start() {}
    public void stop() {}
}
