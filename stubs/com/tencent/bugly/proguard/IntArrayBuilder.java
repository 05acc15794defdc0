/* Stand-in for IntArrayBuilder (outside code, not served): only the members the tree calls, written from its callers. */
package com.tencent.bugly.proguard;

public class IntArrayBuilder {
    public IntArrayBuilder(int p0) {}
    public Object size;
    public Object insert(java.lang.Object p0, int p1) { return null; }
    public int[] toArray() { return null; }
}
