/* Stand-in for k3 (outside code, not served): only the members the tree calls, written from its callers. */
package com.tencent.bugly.proguard;

public class k3 {
    public static long D;
    public static java.lang.String E;
    public static boolean F;
    public static java.lang.String G;
    public static int H;
    public static boolean I;
    public static long K;
    public static java.lang.String P;
    public static java.lang.String Q;
    public com.tencent.bugly.proguard.j3 b_3;
    public static int n;
    public static int v;
    public static boolean w;
    public static int x_2;
    public static int y;
    public static int z;
    public Object C() { return null; }
    public Object a(com.tencent.bugly.crashreport.crash.CrashDetailBean p0) { return null; }
    public Object a(boolean p0, boolean p1, boolean p2) { return null; }
    public Object a(java.lang.Thread p0, java.lang.Throwable p1, boolean p2, Object p3, Object p4, boolean p5, boolean p6) { return null; }
    public Object c() { return null; }
    public Object f() { return null; }
    public boolean k() { return false; }
    public static com.tencent.bugly.proguard.k3 l() { return Holder.INSTANCE; }
    public boolean o() { return false; }
    public boolean p() { return false; }
    public boolean r() { return false; }
    public boolean s() { return false; }
    public boolean t() { return false; }
    public boolean u() { return false; }
    public boolean v() { return false; }
    public Object w() { return null; }
    private static class Holder { static final k3 INSTANCE = new k3(); }
}
