/* Stand-in for d1 (outside code, not served): only the members the tree calls, written from its callers. */
package com.tencent.bugly.proguard;

public class d1 {
    public d1(com.tencent.bugly.proguard.bc p0) {}
}
