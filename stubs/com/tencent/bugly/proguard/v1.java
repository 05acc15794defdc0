/* Stand-in for v1 (outside code, not served): only the members the tree calls, written from its callers. */
package com.tencent.bugly.proguard;

public class v1 {
    public Object c(boolean p0) { return null; }
    public long serverTime;
    public void c(long p0) { serverTime = p0; }
}
