/* Stand-in for l7 (outside code, not served): a string-joining helper, written from its callers, which join the parts it is given (log lines, crash titles, record fields): the two parts joined. */
package com.tencent.bugly.proguard;

public class l7 {
    public static java.lang.String a(java.lang.String p0, java.lang.String p1) { return p0 + p1; }
}
