/* Stand-in for xh (outside code, not served): a string-joining helper, written from its callers, which join the parts it is given (log lines, crash titles, record fields): appends both parts to the builder and returns its text. */
package com.tencent.bugly.proguard;

public class xh {
    public static java.lang.String a(java.lang.StringBuilder p0, java.lang.String p1, java.lang.String p2) { return p0.append(p1).append(p2).toString(); }
}
