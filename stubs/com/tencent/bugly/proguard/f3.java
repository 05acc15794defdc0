/* Stand-in for f3 (outside code, not served): only the members the tree calls, written from its callers. */
package com.tencent.bugly.proguard;

public class f3 extends com.tencent.bugly.proguard.ConfigItem2 {
    public boolean a(java.lang.String p0, java.lang.String p1) { return false; }
    public Object c() { return null; }
    public long d() { return 0; }
    public int e() { return 0; }
    public boolean f() { return false; }
    public boolean g() { return false; }
}
