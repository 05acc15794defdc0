/* Stand-in for y8 (outside code, not served): only the members the tree calls, written from its callers. */
package com.tencent.bugly.proguard;

public class y8 {
    public Object a(int p0, int p1) { return null; }
}
