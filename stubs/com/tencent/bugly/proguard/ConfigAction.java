/* Stand-in for ConfigAction (outside code, not served): only the members the tree calls, written from its callers. */
package com.tencent.bugly.proguard;

public class ConfigAction {
    public static Object FORCE_REFRESH;
}
