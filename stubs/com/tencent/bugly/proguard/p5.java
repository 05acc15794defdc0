/* Stand-in for p5 (outside code, not served): only the members the tree calls, written from its callers. */
package com.tencent.bugly.proguard;

public class p5 {
    public p5(com.tencent.bugly.proguard.y8 p0) {}
    public Object fb;
    public void a(com.tencent.bugly.proguard.k6 p0) {}
}
