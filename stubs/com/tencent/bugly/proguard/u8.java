/* Stand-in for u8 (outside code, not served): only the members the tree calls, written from its callers. */
package com.tencent.bugly.proguard;

public class u8 {
    public Object a() { return null; }
    public com.tencent.bugly.proguard.j6 a(com.tencent.bugly.proguard.i6 p0) { return null; }
    public Object a(com.tencent.bugly.proguard.c6 p0, com.tencent.bugly.proguard.j6 p1, java.util.Map p2) { return null; }
}
