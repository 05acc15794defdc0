/* Stand-in for Bugly's ReportScheduler (outside code, not served): CrashSdkBootstrap asks it to schedule the stored reports; no collector can be had, so nothing is sent. */
package com.tencent.bugly.proguard;

public class ReportScheduler {
    private static final ReportScheduler INSTANCE = new ReportScheduler();
    public static ReportScheduler getInstance() { return INSTANCE; }
    public void scheduleReport() {}
}
