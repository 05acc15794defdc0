/* Stand-in for db (outside code, not served): only the members the tree calls, written from its callers. */
package com.tencent.bugly.proguard;

public class db {
    public db(java.lang.Object p0, java.lang.Object p1, java.lang.Object p2) {}
    public Object g;
    public Object a(Object p0) { return null; }
    public Object a(int p0, android.app.PendingIntent p1) { return null; }
    public Object b(long p0) { return null; }
    public java.util.ArrayList c(long p0) { return null; }
    public java.util.ArrayList d(long p0) { return null; }
    public java.util.ArrayList e(long p0) { return null; }
}
