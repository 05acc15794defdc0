/* Stand-in for LogFormatter (outside code, not served): only the members the tree calls, written from its callers. */
package com.tencent.bugly.proguard;

public class LogFormatter {
    public static java.lang.String concat(java.lang.String p0, java.lang.String p1) { return null; }
    public static java.lang.String format(java.lang.String p0, java.lang.String p1) { return null; }
    public static java.lang.String join(java.lang.String p0, java.lang.String p1) { return null; }
}
