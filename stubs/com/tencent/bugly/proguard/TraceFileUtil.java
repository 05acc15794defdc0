/* Stand-in for TraceFileUtil (outside code, not served): only the members the tree calls, written from its callers. */
package com.tencent.bugly.proguard;

public class TraceFileUtil {
    public static Object deleteOverdueFiles(java.lang.String p0, java.lang.String p1, java.lang.String p2, long p3) { return null; }
    public static long parseFileTimestamp(java.lang.String p0, java.lang.String p1, java.lang.String p2) { return 0; }
    public static Object sortByLastModified(java.io.File[] p0) { return null; }
    public static boolean writeLogFile(java.lang.String p0, java.lang.String p1, int p2) { return false; }
    public static Object writeToFile(java.io.File p0, java.lang.String p1, long p2, boolean p3) { return null; }
}
