/* Stand-in for o4 (outside code, not served): only the members the tree calls, written from its callers. */
package com.tencent.bugly.proguard;

public class o4 {
    public static java.lang.String a(android.content.Context p0) { return null; }
    public static int b() { return 0; }
    public static long b(android.content.Context p0) { return 0; }
    public static boolean d(android.content.Context p0) { return false; }
    public static long e() { return 0; }
    public static boolean e(android.content.Context p0) { return false; }
    public static long f() { return 0; }
    public static long i() { return 0; }
    public static long k() { return 0; }
    public static long o() { return 0; }
}
