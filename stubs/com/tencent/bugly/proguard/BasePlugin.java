/* Stand-in for BasePlugin (outside code, not served): only the members the tree calls, written from its callers. */
package com.tencent.bugly.proguard;

public class BasePlugin extends com.tencent.rmonitor.base.plugin.monitor.QAPMMonitorPlugin {
    public com.tencent.rmonitor.base.config.DefaultPluginConfig getPluginConfig() { return null; }
    public java.lang.String getPluginName() { return null; }
    public boolean isRunning() { return false; }
    public Object notifyStartResult(int p0, Object p1) { return null; }
    public Object notifyStopResult(int p0, Object p1) { return null; }
    public void start() {}
    public void stop() {}
}
