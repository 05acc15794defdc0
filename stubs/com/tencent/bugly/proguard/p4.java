/* Stand-in for p4 (outside code, not served): only the members the tree calls, written from its callers. */
package com.tencent.bugly.proguard;

public class p4 {
    public Object a() { return null; }
    public Object b() { return null; }
    public Object d() { return null; }
    public Object e() { return null; }
}
