/* Stand-in for fb (outside code, not served): only the members the tree calls, written from its callers. */
package com.tencent.bugly.proguard;

public class fb {
    public static Object a(java.lang.String p0, java.lang.String p1) { return null; }
    public static Object b(java.lang.String p0, java.lang.String p1) { return null; }
    public static Object c(java.lang.String p0, java.lang.String p1) { return null; }
    public static Object d(java.lang.String p0, java.lang.String p1) { return null; }
}
