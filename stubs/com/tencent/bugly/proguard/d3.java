/* Stand-in for the SDK's context holder (outside code, not served): keeps the application context it is given. */
package com.tencent.bugly.proguard;

import android.content.Context;

public class d3 {
    private static Context context;

    public static void a(Context c) {
        context = c == null ? null : c.getApplicationContext() != null ? c.getApplicationContext() : c;
    }

    public static Context c() {
        return context;
    }
}
