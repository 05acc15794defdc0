/* Stand-in for the SDK's plugin StandardMonitorPlugin (outside code, not served): a plugin the factory makes; nothing more is called. */
package com.tencent.bugly.proguard;

public class StandardMonitorPlugin extends com.tencent.rmonitor.base.plugin.monitor.QAPMMonitorPlugin {
}
