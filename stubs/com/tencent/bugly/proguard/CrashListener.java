/* Stand-in for CrashListener (outside code, not served): only the members the tree calls, written from its callers. */
package com.tencent.bugly.proguard;

public class CrashListener {
    public CrashListener(java.lang.String p0, java.lang.String p1, int p2) {}
    public Object getInfo() { return null; }
    public Object getName() { return null; }
}
