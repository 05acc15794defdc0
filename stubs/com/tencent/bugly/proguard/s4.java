/* Stand-in for s4 (outside code, not served): only the members the tree calls, written from its callers. */
package com.tencent.bugly.proguard;

public class s4 {
    public Object a;
    public Object b;
    public Object c;
    public Object d;
    public Object e;
}
