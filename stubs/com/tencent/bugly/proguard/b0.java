/* Stand-in for b0 (outside code, not served): only the members the tree calls, written from its callers. */
package com.tencent.bugly.proguard;

public class b0 {
    public static Object b;
    public Object g;
    public Object h;
    public Object a(java.lang.String p0, Object p1, long p2, long p3) { return null; }
    public Object b(com.tencent.bugly.proguard.b p0) { return null; }
}
