/* Stand-in for m7 (outside code, not served): only the members the tree calls, written from its callers. */
package com.tencent.bugly.proguard;

public class m7 {
    public static Object a(java.lang.String p0) { return null; }
    public static com.tencent.bugly.proguard.m7 e() { return Holder.INSTANCE; }
    public java.lang.String getAppVersionMode() { return null; }
    private static class Holder { static final m7 INSTANCE = new m7(); }
}
