/* Stand-in for b2 (outside code, not served): only the members the tree calls, written from its callers. */
package com.tencent.bugly.proguard;

public class b2 {
    public boolean u;
    public int t;
    public void a(int p0) { t = p0; }
    public void b(boolean p0) { u = p0; }
    public int e() { return t; }
    public boolean f() { return u; }
    public Object g() { return null; }
    public static class a {
        public java.util.Map<String, String> a(int type, String name, String message, String stack) { return null; }
        public byte[] b(int type, String name, String message, String stack) { return null; }
    }
}
