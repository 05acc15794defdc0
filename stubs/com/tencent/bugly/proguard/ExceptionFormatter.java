/* Stand-in for ExceptionFormatter (outside code, not served): only the members the tree calls, written from its callers. */
package com.tencent.bugly.proguard;

public class ExceptionFormatter {
    public static java.lang.String format(java.lang.String p0, java.lang.Throwable p1) { return null; }
}
