/* Stand-in for b2 (outside code, not served): only the members the tree calls, written from its callers. */
package com.tencent.bugly.proguard;

public class b2 {
    public void a(int p0) {}
    public void b(boolean p0) {}
    public int e() { return 0; }
    public boolean f() { return false; }
    public Object g() { return null; }
    public static class a {
    }
}
