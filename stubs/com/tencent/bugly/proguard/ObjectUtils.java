/* Stand-in for ObjectUtils (outside code, not served): written from CrashRecord, which compares its text fields with it (null-safe equality). */
package com.tencent.bugly.proguard;

public class ObjectUtils {
    public static boolean isEqual(java.lang.String p0, java.lang.String p1) { return java.util.Objects.equals(p0, p1); }
}
