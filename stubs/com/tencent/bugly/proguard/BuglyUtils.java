/* Stand-in for BuglyUtils (outside code, not served): only the members the tree calls, written from its callers. */
package com.tencent.bugly.proguard;

public class BuglyUtils {
    public static byte[] marshallParcelable(Object p0) { return null; }
    public static <T> T parseParcelable(byte[] p0, java.lang.Object p1) { return null; }
}
