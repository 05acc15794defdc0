/* Stand-in for qa (outside code, not served): only the members the tree calls, written from its callers. */
package com.tencent.bugly.proguard;

public class qa {
    public Object a;
    public Object b;
    public Object c;
    public Object d;
    public Object a(com.tencent.bugly.proguard.qa p0) { return null; }
}
