/* Stand-in for jf (outside code, not served): only the members the tree calls, written from its callers. */
package com.tencent.bugly.proguard;

public class jf {
    public java.lang.Float a() { return null; }
    public long b() { return 0; }
}
