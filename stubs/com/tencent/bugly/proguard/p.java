/* Stand-in for p (outside code, not served): only the members the tree calls, written from its callers. */
package com.tencent.bugly.proguard;

public class p {
    public p(java.lang.Object p0, java.lang.Object p1) {}
    public Object a(Object p0) { return null; }
    public Object a(android.app.PendingIntent p0, Object p1) { return null; }
    public java.util.ArrayList b(long p0) { return null; }
    public java.util.ArrayList c(long p0) { return null; }
}
