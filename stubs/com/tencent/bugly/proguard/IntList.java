/* Stand-in for IntList (outside code, not served): only the members the tree calls, written from its callers. */
package com.tencent.bugly.proguard;

public class IntList {
    public IntList(int p0) {}
    public Object addAll(int[] p0) { return null; }
    public int[] toArray() { return null; }
}
