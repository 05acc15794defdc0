/* Stand-in for q2 (outside code, not served): only the members the tree calls, written from its callers. */
package com.tencent.bugly.proguard;

public class q2 {
    public byte[] a(byte[] p0) { return null; }
    public byte[] b(byte[] p0) { return null; }
}
