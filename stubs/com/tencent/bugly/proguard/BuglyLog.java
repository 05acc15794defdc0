/* Stand-in for BuglyLog (outside code, not served): only the members the tree calls, written from its callers. */
package com.tencent.bugly.proguard;

/**
 * Every method ignores its arguments, writes no log and gives null, or false for w(Throwable).
 */
public class BuglyLog {
    public static Object d(java.lang.String p0, Object p1) { return null; }
    public static Object debug(java.lang.String p0, java.lang.String p1) { return null; }
    public static Object e(java.lang.String p0, java.lang.Object[] p1) { return null; }
    public static Object i(java.lang.String p0, java.lang.Object[] p1) { return null; }
    public static Object log(java.lang.String p0, java.lang.String p1) { return null; }
    public static Object logThrowableWithState(java.lang.Object p0, java.lang.Throwable p1) { return null; }
    public static Object logWithState(Object p0, java.lang.String p1, java.lang.Object[] p2) { return null; }
    public static boolean w(java.lang.Throwable p0) { return false; }
    public static Object w(java.lang.String p0, java.lang.Object[] p1) { return null; }
}
