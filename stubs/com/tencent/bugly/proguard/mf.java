/* Stand-in for mf (outside code, not served): only the members the tree calls, written from its callers. */
package com.tencent.bugly.proguard;

public class mf {
    public static java.lang.String a(java.lang.String p0, java.lang.Throwable p1) { return null; }
}
