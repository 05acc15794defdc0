/* Stand-in for MessageFormatter (outside code, not served): only the members the tree calls, written from its callers. */
package com.tencent.bugly.proguard;

public class MessageFormatter {
    public static java.lang.String concat(java.lang.String p0, java.lang.String p1, java.lang.String p2) { return null; }
    public static java.lang.String format(java.lang.String p0, int p1) { return null; }
    public static java.lang.String format(java.lang.String p0, java.lang.String p1, java.lang.String p2) { return null; }
}
