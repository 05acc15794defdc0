/* Stand-in for Bugly's SharedPrefsUtil (outside code, not served): writes a string into the preferences that the tree's SharedPreferencesManager gives. */
package com.tencent.bugly.proguard;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPrefsUtil {
    public static void putString(Context context, String key, String value) {
        SharedPreferences prefs = SharedPreferencesManager.getInstance().getPreferences(context);
        if (prefs != null) prefs.edit().putString(key, value).apply();
    }
}
