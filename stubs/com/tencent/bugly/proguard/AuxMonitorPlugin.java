/* Stand-in for the SDK's plugin AuxMonitorPlugin (outside code, not served): a plugin the factory makes; nothing more is called. */
package com.tencent.bugly.proguard;

public class AuxMonitorPlugin extends com.tencent.rmonitor.base.plugin.monitor.QAPMMonitorPlugin {
}
