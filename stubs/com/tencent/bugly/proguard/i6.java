/* Stand-in for i6 (outside code, not served): only the members the tree calls, written from its callers. */
package com.tencent.bugly.proguard;

public class i6 {
    public int a() { return 0; }
    public Object a(Object p0) { return null; }
    public static com.tencent.bugly.proguard.i6 a(int p0, int p1) { return null; }
    public java.lang.String b() { return null; }
    public boolean c() { return false; }
    public Object d() { return null; }
    public java.lang.String f() { return null; }
}
