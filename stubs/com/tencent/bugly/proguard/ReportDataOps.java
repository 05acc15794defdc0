/* Stand-in for ReportDataOps (outside code, not served): only the members the tree calls, written from its callers. */
package com.tencent.bugly.proguard;

public class ReportDataOps {
    public Object finishPending(com.tencent.bugly.common.reporter.data.ReportData p0) { return null; }
    public Object savePending(com.tencent.bugly.common.reporter.data.ReportData p0) { return null; }
    public Object updatePending(com.tencent.bugly.common.reporter.data.ReportData p0) { return null; }
}
