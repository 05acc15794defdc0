/* Stand-in for l2 (outside code, not served): only the members the tree calls, written from its callers. */
package com.tencent.bugly.proguard;

public class l2 {
    public void c(boolean isNewUserInfo) {}
    public static final l2 C0 = new l2();
    public java.lang.String F;
    public static boolean H0;
    public Object H;
    public static java.lang.String J0;
    public Object L;
    public Object M;
    public Object Y;
    public Object Z;
    public Object a0;
    public Object b0;
    public Object c0;
    public int c;
    public java.lang.String d;
    public Object e0;
    public java.lang.String e;
    public Object f0;
    public java.lang.String f;
    public java.lang.String g0;
    public boolean h0;
    public boolean i0;
    public java.util.Map<java.lang.String, java.lang.String> j0 = new java.util.LinkedHashMap<>();
    public java.lang.String userId, deviceId, deviceModel;
    public boolean debug;
    public int maxUserData = 50;
    public java.lang.String k;
    public android.content.SharedPreferences m0;
    public java.lang.String o;
    public Object u;
    public boolean z0;
    public int A() { return 0; }
    public java.lang.String B() { return null; }
    public long C() { return 0; }
    public long D() { return 0; }
    public long E() { return 0; }
    public java.lang.String F() { return userId; }
    public int G() { return j0.size(); }
    public int H() { return 0; }
    public Object I() { return null; }
    public boolean K() { return false; }
    public boolean M() { return false; }
    public Object Q() { return null; }
    public Object a(int p0) { return null; }
    public static com.tencent.bugly.proguard.l2 a(android.content.Context p0) { return s(); }
    public Object add(Object p0) { return null; }
    public java.util.Set<java.lang.String> b() { return new java.util.HashSet<>(j0.keySet()); }
    public int c() { return 0; }
    public java.lang.String d() { return d; }
    public java.lang.String e() { return null; }
    public java.util.Map g() { return null; }
    public java.util.Map<java.lang.String, java.lang.String> h() { return null; }
    public java.util.Map<java.lang.String, java.lang.String> i() { return null; }
    public java.lang.String j() { return null; }
    public Object k() { return null; }
    public void k(java.lang.String p0) {}
    public Object l(java.lang.Object p0) { return null; }
    public java.lang.String m() { return null; }
    public java.lang.String n() { return deviceId; }
    public java.lang.String o() { return null; }
    public Object p() { return null; }
    public Object q() { return null; }
    public static com.tencent.bugly.proguard.l2 s() { return Holder.INSTANCE; }
    public java.lang.Boolean t() { return java.lang.Boolean.FALSE; }
    public java.util.Map<java.lang.String, com.tencent.bugly.crashreport.common.info.PlugInBean> u() { return null; }
    public java.util.Map<java.lang.String, com.tencent.bugly.crashreport.common.info.PlugInBean> v() { return null; }
    public java.lang.String w() { return null; }
    public java.lang.String x() { return null; }
    public Object y() { return null; }
    public java.lang.String z() { return null; }
    public boolean crashEnabled, anrEnabled;
    public void a(boolean crash, boolean anr) { crashEnabled = crash; anrEnabled = anr; }
    public void c(java.lang.String key, java.lang.String value) { j0.put(key, value); }
    public java.lang.String a(java.lang.String key) { return j0.get(key); }
    public java.lang.String c(java.lang.String key) { return j0.remove(key); }
    public void n(java.lang.String id) { userId = id; }
    public void d(java.lang.String channel) { d = channel; }
    public void i(java.lang.String id) { deviceId = id; }
    public void j(java.lang.String model) { deviceModel = model; }
    public void d(java.lang.String key, java.lang.String value) { j0.put(key, value); }
    public void b(java.lang.String key, java.lang.String value) { j0.put(key, value); }
    public void b(boolean on) { debug = on; }
    public void b(int max) { maxUserData = max; }
    private static class Holder { static final l2 INSTANCE = new l2(); }
}
