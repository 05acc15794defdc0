/* Stand-in for k6 (outside code, not served): only the members the tree calls, written from its callers. */
package com.tencent.bugly.proguard;

public class k6 {
    public Object a(int p0) { return null; }
    public Object f() { return null; }
}
