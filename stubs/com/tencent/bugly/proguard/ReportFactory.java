/* Stand-in for ReportFactory (outside code, not served): only the members the tree calls, written from its callers. */
package com.tencent.bugly.proguard;

public class ReportFactory {
    public ReportFactory(com.tencent.bugly.proguard.ReportBatcher p0) {}
    public Object start() { return null; }
    public Object stop() { return null; }
}
