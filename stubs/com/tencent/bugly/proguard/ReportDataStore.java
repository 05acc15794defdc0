/* Stand-in for ReportDataStore (outside code, not served): only the members the tree calls, written from its callers. */
package com.tencent.bugly.proguard;

public class ReportDataStore extends com.tencent.bugly.proguard.ReportDataOps {
    public Object delete(com.tencent.bugly.common.reporter.data.ReportData p0) { return null; }
    public Object update(com.tencent.bugly.common.reporter.data.ReportData p0) { return null; }
}
