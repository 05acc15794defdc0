/* Stand-in for ChangeListener (outside code, not served): only the members the tree calls, written from its callers. */
package com.tencent.bugly.proguard;

public interface ChangeListener {
    default Object onSceneChanged(java.lang.String p0) { return null; }
    default void onScreenChanged(java.lang.String p0) {}
}
