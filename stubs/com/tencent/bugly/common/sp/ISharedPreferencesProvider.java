/* Stand-in for ISharedPreferencesProvider (outside code, not served): only the members the tree calls, written from its callers. */
package com.tencent.bugly.common.sp;

public interface ISharedPreferencesProvider {
    default android.content.SharedPreferences getSharedPreferences(android.content.Context p0, java.lang.String p1, boolean p2) { return null; }
}
