/* Stand-in for re (outside code, not served): only the members the tree calls, written from its callers. */
package com.tencent.bugly.proguard;

public class re {
    public re(boolean p0) {}
    public c l() { return null; }
    public Object o() { return null; }
    public Object r() { return null; }
    public static class c {
        public long n;
        public long q;
        public long r;
    }
}
