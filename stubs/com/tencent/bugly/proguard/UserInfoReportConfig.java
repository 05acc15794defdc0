/* Stand-in for the user-info report config that UserInfoUploader reads from ConfigDispatcher (outside code, not served; the tree's ReportConfig is another config): the switch, the process-monitor switch and its interval. */
package com.tencent.bugly.proguard;

public class UserInfoReportConfig extends ConfigItem2 {
    public boolean enabled = true;
    public boolean processMonitorEnabled = false;
    public long reportIntervalMs = ProcessMonitor.DEFAULT_INTERVAL_MS;

    public boolean isEnabled() { return enabled; }
    public boolean isProcessMonitorEnabled() { return processMonitorEnabled; }
    public long getReportIntervalMs() { return reportIntervalMs; }
}
