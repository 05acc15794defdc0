/* Stand-in for c (outside code, not served): only the members the tree calls, written from its callers. */
package com.tencent.bugly.proguard;

public class c {
    public Object b;
    public Object c;
    public Object d;
    public Object e;
    public Object f;
    public Object g;
    public Object h;
    public Object n;
    public Object q;
    public Object r;
    public java.lang.String a() { return null; }
    public com.tencent.bugly.proguard.s4 a(android.graphics.drawable.Drawable p0) { return null; }
    public com.tencent.bugly.proguard.s4 b(android.graphics.drawable.Drawable p0) { return null; }
}
