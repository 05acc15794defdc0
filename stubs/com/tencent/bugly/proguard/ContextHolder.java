/* Stand-in for ContextHolder (outside code, not served): only the members the tree calls, written from its callers. */
package com.tencent.bugly.proguard;

public class ContextHolder {
    public static android.content.Context getContext() { return null; }
}
