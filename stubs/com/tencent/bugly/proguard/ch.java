/* Stand-in for the SDK's launch-id helper (outside code, not served): ids made once per process launch. */
package com.tencent.bugly.proguard;

import android.content.Context;

import java.util.UUID;

public class ch {
    /** This process launch's id. */
    public static final String f = UUID.randomUUID().toString();
    private static final String launchId = UUID.randomUUID().toString();

    /** The app launch id (the same for every call in this process). */
    public static String a(Context context) {
        return launchId;
    }

    /** The id of the current session. */
    public static String d() {
        return f;
    }
}
