/* Stand-in for lf (outside code, not served): a string-joining helper, written from its callers, which join the parts it is given (log lines, crash titles, record fields): the three parts joined. */
package com.tencent.bugly.proguard;

public class lf {
    public static java.lang.String a(java.lang.String p0, java.lang.String p1, java.lang.String p2) { return p0 + p1 + p2; }
}
