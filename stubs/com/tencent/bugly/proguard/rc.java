/* Stand-in for rc (outside code, not served): only the members the tree calls, written from its callers. */
package com.tencent.bugly.proguard;

public class rc {
    public static boolean c_2;
    public static java.util.List d;
    public static void a(c1 module) { if (d == null) d = new java.util.ArrayList(); if (!d.contains(module)) d.add(module); }
    public static boolean i;
    public static Object a(android.content.Context p0, Object p1, long p2) { return null; }
    public static Object a(android.content.Context p0, java.lang.String p1, boolean p2, Object p3, long p4) { return null; }
}
