/* Stand-in for b (outside code, not served): only the members the tree calls, written from its callers. */
package com.tencent.bugly.proguard;

public class b {
    public Object c;
    public Object a() { return null; }
    public Object a(java.lang.String p0) { return null; }
    public Object d() { return null; }
}
