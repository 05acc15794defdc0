/* Stand-in for the SDK's plugin GcPlugin (outside code, not served): a plugin the factory makes; nothing more is called. */
package com.tencent.bugly.proguard;

public class GcPlugin extends com.tencent.rmonitor.base.plugin.monitor.QAPMMonitorPlugin {
}
