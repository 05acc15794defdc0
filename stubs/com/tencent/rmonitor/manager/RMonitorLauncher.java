/* Stand-in for RMonitorLauncher (outside code, not served): only the members the tree calls, written from its callers. */
package com.tencent.rmonitor.manager;

public class RMonitorLauncher {
    public static final RMonitorLauncher INSTANCE = new RMonitorLauncher();
    public Object abolish() { return null; }
    public boolean checkAllDesiredPluginStarted(java.util.List p0) { return false; }
    public boolean checkSomeDesiredPluginStarted(java.util.List p0) { return false; }
    public com.tencent.rmonitor.base.plugin.monitor.QAPMMonitorPlugin getPlugin(java.lang.String p0, boolean p1) { return null; }
    public Object launch(java.util.List p0) { return null; }
    public Object preLaunch() { return null; }
    public Object stop(java.util.List p0) { return null; }
    public Object stopDisabledPlugins() { return null; }
}
