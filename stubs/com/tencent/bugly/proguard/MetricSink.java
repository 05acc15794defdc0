/* Stand-in for MetricSink (outside code, not served): only the members the tree calls, written from its callers. */
package com.tencent.bugly.proguard;

public interface MetricSink {
    default void report(java.lang.String p0, int p1, int p2, long p3) {}
}
