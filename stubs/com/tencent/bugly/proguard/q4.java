/* Stand-in for the SDK's permission helper (outside code, not served): whether the app holds all the given permissions. */
package com.tencent.bugly.proguard;

import android.content.Context;
import android.content.pm.PackageManager;

public class q4 {
    public static boolean a(Context context, String[] permissions) {
        for (String p : permissions) {
            if (context.checkCallingOrSelfPermission(p) != PackageManager.PERMISSION_GRANTED) return false;
        }
        return true;
    }
}
