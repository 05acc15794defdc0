/* Stand-in for l7 (outside code, not served): only the members the tree calls, written from its callers. */
package com.tencent.bugly.proguard;

public class l7 {
    public static java.lang.String a(java.lang.String p0, java.lang.String p1) { return null; }
}
