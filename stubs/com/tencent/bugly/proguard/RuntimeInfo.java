/* Stand-in for RuntimeInfo (outside code, not served): the app context, as the tree's AppContextHolder keeps it. */
package com.tencent.bugly.proguard;

public class RuntimeInfo {
    public static android.content.Context getContext() { return AppContextHolder.getContext(); }
}
