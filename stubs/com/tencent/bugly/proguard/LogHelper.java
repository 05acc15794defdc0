/* Stand-in for LogHelper (outside code, not served): only the members the tree calls, written from its callers. */
package com.tencent.bugly.proguard;

public class LogHelper {
    public static Object debug(java.lang.String p0) { return null; }
    public static Object debug(java.lang.String p0, Object p1) { return null; }
    public static Object debug(java.lang.String p0, Object p1, Object p2) { return null; }
    public static Object debug(java.lang.String p0, java.lang.String p1, java.lang.String p2, java.lang.Boolean p3) { return null; }
    public static Object error(java.lang.String p0) { return null; }
    public static Object error(java.lang.String p0, Object p1) { return null; }
    public static Object error(java.lang.String p0, java.lang.String p1, java.lang.String p2) { return null; }
    public static Object info(java.lang.String p0) { return null; }
    public static Object info(java.lang.String p0, Object p1) { return null; }
    public static Object info(java.lang.String p0, Object p1, Object p2) { return null; }
    public static Object info(java.lang.String p0, java.lang.String p1, java.lang.String p2, java.lang.String p3) { return null; }
    public static Object log(java.lang.Object p0, java.lang.Exception p1) { return null; }
    public static boolean logError(Object p0) { return false; }
    public static Object logThrowable(java.lang.Throwable p0) { return null; }
    public static boolean logThrowableWithState(java.lang.Object p0, java.lang.Throwable p1) { return false; }
    public static Object logWithState(Object p0, java.lang.String p1) { return null; }
    public static Object logWithState(Object p0, java.lang.String p1, Object p2) { return null; }
    public static boolean warn(java.lang.String p0) { return false; }
    public static Object warn(java.lang.String p0, Object p1) { return null; }
    public static Object warn(java.lang.String p0, java.lang.String p1, java.lang.String p2) { return null; }
    public static boolean warnThrowable(Object p0) { return false; }
}
