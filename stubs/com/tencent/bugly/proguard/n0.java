/* Stand-in for n0 (outside code, not served): only the members the tree calls, written from its callers. */
package com.tencent.bugly.proguard;

public class n0 extends com.tencent.bugly.proguard.ConfigItem2 {
    public double a(Object p0) { return 0; }
}
