/* Stand-in for of (outside code, not served): only the members the tree calls, written from its callers. */
package com.tencent.bugly.proguard;

public interface of {
    boolean a(com.tencent.bugly.common.reporter.data.ReportData reportData);
    boolean b(com.tencent.bugly.common.reporter.data.ReportData reportData);
    boolean c(com.tencent.bugly.common.reporter.data.ReportData reportData);
    boolean d(com.tencent.bugly.common.reporter.data.ReportData reportData);
}
