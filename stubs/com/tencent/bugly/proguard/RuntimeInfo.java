/* Stand-in for RuntimeInfo (outside code, not served): only the members the tree calls, written from its callers. */
package com.tencent.bugly.proguard;

public class RuntimeInfo {
    public static Object getContext() { return null; }
}
