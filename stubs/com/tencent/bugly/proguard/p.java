/* Stand-in for p (outside code, not served): o1's alarm tracker, keeping the alarms it is given; all records are in the first list (c), the second is empty. */
package com.tencent.bugly.proguard;

public class p {
    public p(java.lang.Object p0, java.lang.Object p1) {}
    public final java.util.ArrayList<w0> records = new java.util.ArrayList<>();
    public synchronized void a(n p0) { records.add(new w0(String.valueOf(p0.m), System.currentTimeMillis())); }
    public void a(long now) {}
    public Object a(android.app.PendingIntent p0, Object p1) { return null; }
    public java.util.ArrayList<w0> b(long p0) { return new java.util.ArrayList<>(); }
    public synchronized java.util.ArrayList<w0> c(long p0) { return new java.util.ArrayList<>(records); }
}
