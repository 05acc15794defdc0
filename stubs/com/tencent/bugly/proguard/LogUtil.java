/* Stand-in for LogUtil (outside code, not served): only the members the tree calls, written from its callers. */
package com.tencent.bugly.proguard;

public class LogUtil {
    public static Object error(java.lang.String p0, java.lang.String p1, java.lang.String p2) { return null; }
    public static Object errorWithThrowable(java.lang.String p0, Object p1, java.lang.String p2) { return null; }
    public static Object errorWithThrowable(java.lang.String p0, Object p1, java.lang.String p2, java.lang.Object[] p3) { return null; }
    public static Object info(java.lang.String p0, java.lang.String p1, java.lang.Object[] p2) { return null; }
    public static Object warn(java.lang.String p0, java.lang.String p1, java.lang.Object[] p2) { return null; }
}
