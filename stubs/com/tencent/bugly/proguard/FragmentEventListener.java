/* Stand-in for FragmentEventListener (outside code, not served): only the members the tree calls, written from its callers. */
package com.tencent.bugly.proguard;

public interface FragmentEventListener {
    default void onFragmentDestroyed(java.lang.Object p0) {}
    default void onFragmentPreAttached(java.lang.Object p0) {}
    default void onFragmentResumed(java.lang.Object p0) {}
    default void onFragmentViewDestroyed(java.lang.Object p0) {}
}
