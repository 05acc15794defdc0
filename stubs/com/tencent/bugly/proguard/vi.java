/* Stand-in for vi (outside code, not served): only the members the tree calls, written from its callers. */
package com.tencent.bugly.proguard;

public class vi {
    public static java.lang.String a(java.lang.String p0, int p1) { return null; }
}
