/* Stand-in for PreferenceProvider (outside code, not served): the RMonitor preferences of BaseInfo (opened on first use) and their editor. */
package com.tencent.bugly.proguard;

public class PreferenceProvider {
    public static android.content.SharedPreferences.Editor getEditor() {
        android.content.SharedPreferences sp = getSharedPreferences();
        return sp == null ? null : sp.edit();
    }
    public static android.content.SharedPreferences getSharedPreferences() {
        com.tencent.rmonitor.base.meta.BaseInfo.initSp();
        return com.tencent.rmonitor.base.meta.BaseInfo.sharePreference;
    }
}
