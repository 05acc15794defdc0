/* Stand-in for BuglyUtils (outside code, not served): only the members the tree calls, written from its callers. */
package com.tencent.bugly.proguard;

public class BuglyUtils {
    public static long bytesToLong(java.lang.Object p0) { return 0; }
    public static java.lang.String currentTimeString() { return null; }
    public static Object deleteLockFile(android.content.Context p0, java.lang.String p1) { return null; }
    public static byte[] encodeBytes(byte[] p0, int p1) { return null; }
    public static java.lang.String fileDigest(java.io.File p0, java.lang.String p1) { return null; }
    public static Object formatTime(long p0) { return null; }
    public static android.content.Context getAppContext(android.content.Context p0) { return null; }
    public static long getDayStartMillis() { return 0; }
    public static java.lang.String getPreference(java.lang.String p0, Object p1) { return null; }
    public static android.content.SharedPreferences getSharedPrefs(java.lang.String p0, android.content.Context p1) { return null; }
    public static java.lang.String getSystemProperty2(android.content.Context p0, java.lang.String p1) { return null; }
    public static boolean isBlank(java.lang.String p0) { return false; }
    public static byte[] longToBytes(long p0) { return null; }
    public static byte[] marshallParcelable(Object p0) { return null; }
    public static java.lang.String md5Hex(byte[] p0) { return null; }
    public static java.io.BufferedReader openFileReader(java.io.File p0) { return null; }
    public static java.io.BufferedReader openReader(java.lang.String p0, java.lang.String p1) { return null; }
    public static <T> T parseParcelable(byte[] p0, java.lang.Object p1) { return null; }
    public static Object putPreference(java.lang.String p0, java.lang.String p1) { return null; }
    public static java.lang.String readNativeLogFile(android.content.Context p0, java.lang.Object p1) { return null; }
    public static java.lang.String removeNulChars(java.lang.String p0) { return null; }
    public static Object sleepQuietly(long p0) { return null; }
    public static java.lang.Thread startNamedThread(Object p0, java.lang.String p1) { return null; }
    public static java.lang.String threadStackTrace(java.lang.Thread p0) { return null; }
    public static boolean tryCreateLockFile(android.content.Context p0, java.lang.String p1, long p2) { return false; }
}
