/* Stand-in for ResultLoader (outside code, not served): only the members the tree calls, written from its callers. */
package com.tencent.bugly.proguard;

public interface ResultLoader {
    default int getType() { return 0; }
    default boolean isAvailable() { return false; }
    default com.tencent.bugly.proguard.EventRecord load(java.lang.String p0) { return null; }
}
