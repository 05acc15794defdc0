/* Stand-in for ILooperDispatchListener (outside code, not served): only the members the tree calls, written from its callers. */
package com.tencent.bugly.common.looper;

public interface ILooperDispatchListener {
    default boolean isOpen() { return false; }
    default void onDispatchEnd(java.lang.String p0, long p1, long p2) {}
    default void onDispatchStart(java.lang.String p0, long p1) {}
    default void setScene(java.lang.String p0) {}
}
