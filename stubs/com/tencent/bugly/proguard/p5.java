/* Stand-in for p5 (outside code, not served): only the members the tree calls, written from its callers. */
package com.tencent.bugly.proguard;

public class p5 {
    public final com.tencent.bugly.proguard.y8 listener;
    public p5(com.tencent.bugly.proguard.y8 p0) { listener = p0; }
    public void a(com.tencent.bugly.proguard.k6 p0) {}
}
