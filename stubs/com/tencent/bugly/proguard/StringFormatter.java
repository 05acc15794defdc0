/* Stand-in for StringFormatter (outside code, not served): only the members the tree calls, written from its callers. */
package com.tencent.bugly.proguard;

public class StringFormatter {
    public static java.lang.String format(java.lang.String p0, int p1) { return null; }
}
