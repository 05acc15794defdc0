/* Stand-in for o (outside code, not served): only the members the tree calls, written from its callers. */
package com.tencent.bugly.proguard;

public class o {
    public Object k3;
    public static Object a(Object p0) { return null; }
    public static Object b(Object p0) { return null; }
    public static class d {
        public void a(android.app.PendingIntent p0, android.app.AlarmManager.OnAlarmListener p1) {}
        public void a(com.tencent.bugly.proguard.n p0, long p1, long p2, int p3, android.app.AlarmManager.OnAlarmListener p4) {}
    }
}
