/* Stand-in for o4 (outside code, not served): only the members the tree calls, written from its callers. */
package com.tencent.bugly.proguard;

public class o4 {
    public static Object a(android.content.Context p0) { return null; }
    public static int b() { return 0; }
    public static Object b(android.content.Context p0) { return null; }
    public static boolean d(android.content.Context p0) { return false; }
    public static Object e() { return null; }
    public static boolean e(android.content.Context p0) { return false; }
    public static Object f() { return null; }
    public static Object i() { return null; }
    public static Object k() { return null; }
    public static Object o() { return null; }
}
