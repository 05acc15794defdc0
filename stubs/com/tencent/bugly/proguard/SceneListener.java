/* Stand-in for SceneListener (outside code, not served): only the members the tree calls, written from its callers. */
package com.tencent.bugly.proguard;

public interface SceneListener {
    void onEnterScene(java.lang.String p0);
    void onExitScene(java.lang.String p0);
}
