/* Stand-in for PreferenceProvider (outside code, not served): only the members the tree calls, written from its callers. */
package com.tencent.bugly.proguard;

public class PreferenceProvider {
    public static android.content.SharedPreferences.Editor getEditor() { return null; }
    public static android.content.SharedPreferences getSharedPreferences() { return null; }
}
