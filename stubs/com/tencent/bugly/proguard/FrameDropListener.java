/* Stand-in for FrameDropListener (outside code, not served): only the members the tree calls, written from its callers. */
package com.tencent.bugly.proguard;

public class FrameDropListener {
    public Object onFrame(java.lang.Object p0, long p1, long p2) { return null; }
}
