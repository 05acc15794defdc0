/* Stand-in for CustomEventPlugin (outside code, not served): only the members the tree calls, written from its callers; the custom-event plugin with its report limits. */
package com.tencent.bugly.proguard;

public class CustomEventPlugin extends com.tencent.rmonitor.base.plugin.monitor.QAPMMonitorPlugin {
    public final ReporterConfig config = new ReporterConfig();
    public boolean accepts(java.lang.String p0) { return false; }
    public ReporterConfig getConfig() { return config; }
    public void handleEvent(org.json.JSONObject p0) {}
}
