/* Stand-in for DropFrameListener (outside code, not served): only the members the tree calls, written from its callers. */
package com.tencent.bugly.proguard;

public interface DropFrameListener {
    default void onDropFrame(com.tencent.rmonitor.base.meta.DropFrameResultMeta p0, java.lang.String p1) {}
}
