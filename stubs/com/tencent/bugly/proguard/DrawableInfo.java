/* Stand-in for DrawableInfo (outside code, not served): only the members the tree calls, written from its callers. */
package com.tencent.bugly.proguard;

public class DrawableInfo {
    public DrawableInfo(int p0, int p1, int p2, long p3) {}
}
