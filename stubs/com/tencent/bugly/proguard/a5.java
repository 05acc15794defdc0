/* Stand-in for a5 (outside code, not served): only the members the tree calls, written from its callers. */
package com.tencent.bugly.proguard;

public class a5 {
    public static com.tencent.bugly.proguard.b5 a(int p0) { return null; }
}
