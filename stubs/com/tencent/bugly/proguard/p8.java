/* Stand-in for p8 (outside code, not served): only the members the tree calls, written from its callers. */
package com.tencent.bugly.proguard;

public class p8 {
    public Object a(com.tencent.bugly.proguard.ThresholdConfig p0) { return null; }
}
