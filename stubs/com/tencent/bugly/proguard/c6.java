/* Stand-in for c6 (outside code, not served): only the members the tree calls, written from its callers. */
package com.tencent.bugly.proguard;

public class c6 {
    public Object a() { return null; }
    public Object b() { return null; }
}
