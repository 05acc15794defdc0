/* Stand-in for SceneHelper (outside code, not served): only the members the tree calls, written from its callers. */
package com.tencent.bugly.proguard;

public class SceneHelper {
    public static java.lang.String getCurrentScene() { return null; }
}
