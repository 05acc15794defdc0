/* Stand-in for sh (outside code, not served): only the members the tree calls, written from its callers. */
package com.tencent.bugly.proguard;

public class sh {
    public sh(android.content.Context p0, int p1, int p2, byte[] p3, java.lang.String p4, java.lang.String p5, com.tencent.bugly.proguard.qh p6, boolean p7, int p8, int p9, boolean p10, java.util.Map p11) {}
    public int b;
    public Object c;
    public java.lang.String o;
    public java.util.Map b() { return null; }
    public java.lang.String c() { return null; }
    public void run() {}
}
