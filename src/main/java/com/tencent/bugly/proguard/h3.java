package com.tencent.bugly.proguard;

import android.content.Context;

import apkmanager.stringen.v1.H7f96fc5e;

import com.tencent.bugly.crashreport.crash.jni.NativeCrashHandler;

public class h3 {
    public static final long b_3 = 10L;
    public static final int a = 1024000;

    public static void a(Context ctx) {
        String key = H7f96fc5e._se_v1("").intern();
        ConfigItem2 config = com.tencent.rmonitor.base.config.b.c.a().a(key);
        if (config instanceof f3) {
            f3 rmConfig = (f3) config;
            int logLength = rmConfig.e();
            if (logLength > 0 && logLength < a) {
                k3.x_2 = logLength;
            }
            long logBeforeTime = rmConfig.d();
            if (logBeforeTime > 0 && logBeforeTime < b_3) {
                k3.K = logBeforeTime;
            }
            boolean isNewUserInfo = rmConfig.f();
            l2.a(ctx).c(isNewUserInfo);
            NativeCrashHandler.setCustomFileUploadAble(rmConfig.c());
        }
    }
}
