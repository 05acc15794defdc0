/* Stand-in for l8 (outside code, not served): only the members the tree calls, written from its callers. */
package com.tencent.bugly.proguard;

public interface l8 {
    default com.tencent.bugly.proguard.ThresholdConfig a(java.lang.String p0) { return null; }
    default com.tencent.bugly.proguard.ConfigItem2 b(java.lang.String p0) { return null; }
}
