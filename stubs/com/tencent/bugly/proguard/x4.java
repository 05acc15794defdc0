/* Stand-in for x4 (outside code, not served): only the members the tree calls, written from its callers. */
package com.tencent.bugly.proguard;

public class x4 {
    public static java.lang.String a_3;
    public static boolean a(Object p0) { return false; }
    public static boolean a(Object p0, Object p1) { return false; }
    public static Object a(Object p0, Object p1, Object p2) { return null; }
    public static Object a(Object p0, Object p1, Object p2, Object... p3) { return null; }
    public static Object a(java.lang.String p0, int p1, int p2, int p3) { return null; }
    public static Object a(java.lang.String p0, java.lang.String p1, int p2, int p3, int p4) { return null; }
    public static boolean b(Object p0) { return false; }
    public static Object b(java.lang.String p0, Object p1) { return null; }
    public static Object b(java.lang.String p0, int p1, java.lang.String p2) { return null; }
    public static Object b(java.lang.String p0, int p1, java.lang.String p2, java.lang.String p3) { return null; }
    public static Object d(java.lang.String p0) { return null; }
    public static Object d(java.lang.String p0, Object p1) { return null; }
    public static Object e(java.lang.String p0) { return null; }
    public static Object e(java.lang.String p0, java.lang.Object[] p1) { return null; }
    public static Object f(java.lang.String p0) { return null; }
    public static Object f(java.lang.String p0, Object p1) { return null; }
}
