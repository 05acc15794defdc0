/* Stand-in for lf (outside code, not served): only the members the tree calls, written from its callers. */
package com.tencent.bugly.proguard;

public class lf {
    public static java.lang.String a(java.lang.String p0, java.lang.String p1, java.lang.String p2) { return null; }
}
