/* Stand-in for d0 (outside code, not served): only the members the tree calls, written from its callers. */
package com.tencent.bugly.proguard;

public class d0 {
    public Object a(java.lang.String p0, java.lang.String p1) { return null; }
    public static com.tencent.bugly.proguard.d0 b() { return Holder.INSTANCE; }
    private static class Holder { static final d0 INSTANCE = new d0(); }
}
