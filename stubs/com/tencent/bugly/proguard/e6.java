/* Stand-in for e6 (outside code, not served): only the members the tree calls, written from its callers. */
package com.tencent.bugly.proguard;

public class e6 {
    public static com.tencent.bugly.proguard.u8[] a() { return null; }
}
