/* Stand-in for ReporterConfig (outside code, not served): only the members the tree calls, written from its callers; a custom-event plugin's limits. */
package com.tencent.bugly.proguard;

public class ReporterConfig {
    public int maxExtraCount;
    public int maxMetricCount;
    public int getMaxExtraCount() { return maxExtraCount; }
    public int getMaxMetricCount() { return maxMetricCount; }
}
