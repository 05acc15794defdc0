/* Stand-in for Logger (outside code, not served): only the members the tree calls, written from its callers. */
package com.tencent.bugly.proguard;

public class Logger {
    public static Object debug(java.lang.String p0) { return null; }
    public static Object debug(java.lang.String p0, Object p1) { return null; }
    public static Object error(java.lang.String p0) { return null; }
    public static Object info(java.lang.String p0, java.lang.Object[] p1) { return null; }
    public static Object logError(java.lang.Throwable p0) { return null; }
    public static Object logThrowableWithState(java.lang.Object p0, java.lang.Throwable p1) { return null; }
    public static Object logWithState(Object p0, java.lang.String p1, java.lang.Object[] p2) { return null; }
    public static Object warn(java.lang.String p0, java.lang.Object[] p1) { return null; }
}
