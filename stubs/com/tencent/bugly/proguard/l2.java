/* Stand-in for l2 (outside code, not served): only the members the tree calls, written from its callers. */
package com.tencent.bugly.proguard;

public class l2 {
    public void c(boolean isNewUserInfo) {}
    public static final l2 C0 = new l2();
    public java.lang.String F;
    public static boolean H0;
    public Object H;
    public static Object J0;
    public Object L;
    public Object M;
    public Object Y;
    public Object Z;
    public Object a0;
    public Object b0;
    public Object c0;
    public int c;
    public Object d;
    public Object e0;
    public java.lang.String e;
    public Object f0;
    public java.lang.String f;
    public java.lang.String g0;
    public Object h0;
    public Object i0;
    public java.util.Map j0;
    public java.lang.String k;
    public android.content.SharedPreferences m0;
    public Object o;
    public Object u;
    public boolean z0;
    public int A() { return 0; }
    public Object B() { return null; }
    public Object C() { return null; }
    public Object D() { return null; }
    public Object E() { return null; }
    public java.lang.String F() { return null; }
    public int G() { return 0; }
    public int H() { return 0; }
    public Object I() { return null; }
    public boolean K() { return false; }
    public boolean M() { return false; }
    public Object Q() { return null; }
    public Object a(int p0) { return null; }
    public static com.tencent.bugly.proguard.l2 a(android.content.Context p0) { return null; }
    public Object add(Object p0) { return null; }
    public Object b() { return null; }
    public int c() { return 0; }
    public Object d() { return null; }
    public java.lang.String e() { return null; }
    public java.util.Map g() { return null; }
    public java.util.Map h() { return null; }
    public Object i() { return null; }
    public Object j() { return null; }
    public Object k() { return null; }
    public Object l(java.lang.Object p0) { return null; }
    public java.lang.String m() { return null; }
    public java.lang.String n() { return null; }
    public java.lang.String o() { return null; }
    public Object p() { return null; }
    public Object q() { return null; }
    public static com.tencent.bugly.proguard.l2 s() { return Holder__.INSTANCE; }
    public Object t() { return null; }
    public Object u() { return null; }
    public Object v() { return null; }
    public Object w() { return null; }
    public Object x() { return null; }
    public Object y() { return null; }
    public java.lang.String z() { return null; }
    private static class Holder__ { static final l2 INSTANCE = new l2(); }
}
