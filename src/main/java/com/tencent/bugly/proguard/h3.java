/*
 * Copies RMonitorConfig values into k3 statics, l2 and NativeCrashHandler. A log length outside 1
 * to a-1, or a time outside 1 to b_3-1, is ignored and k3 keeps its previous value. Nothing
 * changes when the config is missing or of another type.
 */
package com.tencent.bugly.proguard;

import android.content.Context;

import apkmanager.stringen.v1.H7f96fc5e;

import com.tencent.bugly.crashreport.crash.jni.NativeCrashHandler;

public class h3 {
    public static final long b_3 = 10L;
    public static final int a = 1024000;

    public static void a(Context ctx) {
        String key = H7f96fc5e._se_v1("").intern();
        ConfigItem2 config = com.tencent.rmonitor.base.config.ConfigDispatcher.InstanceHolder.get().getConfig(key);
        if (config instanceof RMonitorConfig) {
            RMonitorConfig rmConfig = (RMonitorConfig) config;
            int logLength = rmConfig.getLogLength();
            if (logLength > 0 && logLength < a) {
                // Example: 500000 is stored, while 0 or 2000000 are skipped.
                k3.x_2 = logLength;
            }
            long logBeforeTime = rmConfig.getLogBeforeTime();
            if (logBeforeTime > 0 && logBeforeTime < b_3) {
                k3.K = logBeforeTime;
            }
            boolean isNewUserInfo = rmConfig.isNewUserInfo();
            l2.a(ctx).c(isNewUserInfo);
            NativeCrashHandler.setCustomFileUploadAble(rmConfig.isCustomDataEnabled());
        }
    }
}
