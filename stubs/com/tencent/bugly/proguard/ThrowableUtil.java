/* Stand-in for ThrowableUtil (outside code, not served): only the members the tree calls, written from its callers. */
package com.tencent.bugly.proguard;

public class ThrowableUtil {
    public static java.lang.String getStackTraceString(java.lang.Throwable p0) { return null; }
}
