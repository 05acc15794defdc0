/* Stand-in for mf (outside code, not served): a string-joining helper, written from its callers, which join the parts it is given (log lines, crash titles, record fields): the text and the throwable joined. */
package com.tencent.bugly.proguard;

public class mf {
    public static java.lang.String a(java.lang.String p0, java.lang.Throwable p1) { return p0 + p1; }
}
