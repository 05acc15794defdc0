/* Stand-in for ObjectUtils (outside code, not served): only the members the tree calls, written from its callers. */
package com.tencent.bugly.proguard;

public class ObjectUtils {
    public static boolean isEqual(java.lang.String p0, java.lang.String p1) { return false; }
}
