/* Stand-in for the SDK's device info (outside code, not served): model (k().g()), brand (o.b()) and OS version (o.d()). */
package com.tencent.bugly.proguard;

import android.os.Build;

public class ie {
    public static final ie o = new ie();

    public static ie k() { return o; }

    public String g() { return Build.MODEL; }
    public String b() { return Build.BRAND; }
    public String d() { return Build.VERSION.RELEASE; }
}
