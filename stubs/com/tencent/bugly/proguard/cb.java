/* Stand-in for cb (outside code, not served): only the members the tree calls, written from its callers. */
package com.tencent.bugly.proguard;

public class cb {
    public static Object a(com.tencent.bugly.proguard.b p0) { return null; }
    public static Object b(com.tencent.bugly.proguard.b p0) { return null; }
    public static class b {
        public void a(int p0, android.app.PendingIntent p1) {}
        public void a(com.tencent.bugly.proguard.bb p0, long p1, float p2) {}
    }
}
