/* Stand-in for cb (outside code, not served): the location-request hook's listener registry; no LocationManager hook is installed here, so listeners hear nothing. */
package com.tencent.bugly.proguard;

public class cb {
    public static final java.util.List<b> listeners = new java.util.concurrent.CopyOnWriteArrayList<>();
    public static void a(b p0) { if (!listeners.contains(p0)) listeners.add(p0); }
    public static void b(b p0) { listeners.remove(p0); }
    public static class b {
        public void a(int p0, android.app.PendingIntent p1) {}
        public void a(com.tencent.bugly.proguard.bb p0, long p1, float p2) {}
    }
}
