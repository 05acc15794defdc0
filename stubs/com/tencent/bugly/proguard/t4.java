/* Stand-in for t4 (outside code, not served): only the members the tree calls, written from its callers. */
package com.tencent.bugly.proguard;

public class t4 extends com.tencent.rmonitor.base.plugin.monitor.QAPMMonitorPlugin {
    public Object a(com.tencent.bugly.proguard.jf p0) { return null; }
}
