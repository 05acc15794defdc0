/* Stand-in for UploadProxy (outside code, not served): only the members the tree calls, written from its callers. */
package com.tencent.bugly.common.reporter.upload;

public class UploadProxy {
    public UploadProxy(android.content.Context p0, java.lang.String p1) {}
    public void report(com.tencent.bugly.common.reporter.data.ReportData data, com.tencent.bugly.common.reporter.IReporter.ReportCallback callback) { com.tencent.rmonitor.base.reporter.ReporterMachine.reportNow(data, callback); }
    public Object getMD5Params(com.tencent.bugly.common.reporter.data.ReportData p0) { return null; }
    public Object reportFile(com.tencent.bugly.common.reporter.data.ReportData p0, java.lang.String p1, Object p2) { return null; }
}
