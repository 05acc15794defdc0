/* Stand-in for p9 (outside code, not served): only the members the tree calls, written from its callers. */
package com.tencent.bugly.proguard;

public interface p9 extends com.tencent.bugly.proguard.IPluginStateListener {
    default void a(java.lang.String p0, int p1, java.lang.String p2) {}
    default void b(java.lang.String p0, int p1, java.lang.String p2) {}
}
