/* Stand-in for ObjectUtils (outside code, not served): written from CrashRecord, which compares its text fields with it (null-safe equality). */
package com.tencent.bugly.proguard;

public class ObjectUtils {
    public static boolean isEqual(java.lang.String a, java.lang.String b) { return java.util.Objects.equals(a, b); }
}
