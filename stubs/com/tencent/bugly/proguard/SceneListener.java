/* Stand-in for SceneListener (outside code, not served): only the members the tree calls, written from its callers. */
package com.tencent.bugly.proguard;

public class SceneListener {
    public Object onEnterScene(java.lang.String p0) { return null; }
    public Object onExitScene(java.lang.String p0) { return null; }
}
