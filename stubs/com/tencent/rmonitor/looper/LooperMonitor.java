/* Stand-in for RMonitor's looper (lag) monitor plugin (outside code, not served): a plugin the factory makes; nothing more is called. */
package com.tencent.rmonitor.looper;

public class LooperMonitor extends com.tencent.rmonitor.base.plugin.monitor.QAPMMonitorPlugin {
}
