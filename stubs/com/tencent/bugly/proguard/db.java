/* Stand-in for db (outside code, not served): o1's location-request tracker, keeping the requests it is given; the callers give no clue how its three lists differ: all records are in the first (d), the others are empty. */
package com.tencent.bugly.proguard;

public class db {
    public db(java.lang.Object p0, java.lang.Object p1, java.lang.Object p2) {}
    public Object g;
    public final java.util.ArrayList<w0> records = new java.util.ArrayList<>();
    public synchronized void a(AlarmInfo p0) { records.add(new w0(String.valueOf(p0.targetHash), System.currentTimeMillis())); }
    public synchronized int a(long now) { return records.size(); }
    public Object a(int p0, android.app.PendingIntent p1) { return null; }
    public Object b(long p0) { return null; }
    public java.util.ArrayList<w0> c(long p0) { return new java.util.ArrayList<>(); }
    public synchronized java.util.ArrayList<w0> d(long p0) { return new java.util.ArrayList<>(records); }
    public java.util.ArrayList<w0> e(long p0) { return new java.util.ArrayList<>(); }
}
