/* Stand-in for f0 (outside code, not served): only the members the tree calls, written from its callers. */
package com.tencent.bugly.proguard;

public class f0 {
    public Object a(com.tencent.bugly.proguard.c0 p0) { return null; }
}
