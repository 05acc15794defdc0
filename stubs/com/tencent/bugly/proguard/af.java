/* Stand-in for af (outside code, not served): only the members the tree calls, written from its callers. */
package com.tencent.bugly.proguard;

public class af {
    public java.util.List a(Object p0) { return null; }
    public com.tencent.bugly.proguard.ConfigItem2 b(java.lang.String p0) { return null; }
    public com.tencent.bugly.proguard.ThresholdConfig c(java.lang.String p0) { return null; }
}
