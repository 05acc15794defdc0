package com.tencent.bugly.proguard;

import android.content.Context;
import android.os.Process;

import apkmanager.stringen.v1.StringLookup;

import com.tencent.bugly.common.reporter.upload.UploadEncrypt;
import com.tencent.bugly.crashreport.common.strategy.StrategyBean;
import com.tencent.rmonitor.common.logger.LogState;

import java.util.Map;

import org.json.JSONObject;

public class ai extends sh {
    public final boolean z;

    public ai(Context appContext, int productId, int type, byte[] data, String fileName, String fallbackName, qh callback, Map<String, String> headers, boolean encrypted) {
        super(appContext, productId, type, data, fileName, fallbackName, callback, true, 0, 0, false, headers);
        this.z = encrypted;
    }

    @Override // java.lang.Runnable
    public void run() {
        try {
            this.q = 0;
            this.r = 0L;
            this.s = 0L;
            String msg = c();
            if (msg != null) {
                a(null, false, 0, msg);
                return;
            }
            byte[] bytes = this.f;
            if (bytes == null) {
                a(null, false, 0, StringLookup._se_v1("").intern());
                return;
            }
            Map<String, String> headers = b();
            a();
            int code = 0;
            String url = this.n;
            StrategyBean strategy = h.c();
            int i = 0;
            while (true) {
                int sendCount = i + 1;
                if (i >= b) {
                    break;
                }
                if (sendCount > 1) {
                    x4.f(StringLookup._se_v1("").intern(), sendCount);
                    bi.c(c);
                    // the last attempt switches to the fallback url
                    if (sendCount == b) {
                        x4.f(StringLookup._se_v1("").intern(), o);
                        url = o;
                    }
                }
                x4.a(StringLookup._se_v1("").intern(), Integer.valueOf(bytes.length));
                x4.a(StringLookup._se_v1("").intern(), url, Integer.valueOf(this.e), Integer.valueOf(Process.myPid()), Integer.valueOf(Process.myTid()));
                if (this.z) {
                    String appId = l2.s().e();
                    byte[] encrypted = UploadEncrypt.doUploadEncryptWithAppId(bytes, appId);
                    byte[] response = this.i.a(url, encrypted, this, headers);
                    if (response == null) {
                        a(null, false, 2, StringLookup._se_v1("").intern());
                    } else if (a(response)) {
                        return;
                    } else {
                        a(null, false, 2, StringLookup._se_v1("").intern());
                        code = 1;
                    }
                } else {
                    byte[] response = this.i.a(url, bytes, this, headers);
                    if (!a(response, this.i.b, strategy)) {
                        return;
                    }
                    code = 1;
                }
                i = sendCount;
            }
            a(null, false, code, StringLookup._se_v1("").intern());
        } catch (Throwable e) {
            if (!x4.b(e)) {
                e.printStackTrace();
            }
        }
    }

    public final boolean a(byte[] responseBody) {
        String key_rspCode = StringLookup._se_v1("").intern();
        String key_serverTime = StringLookup._se_v1("").intern();
        boolean success = false;
        try {
            String res = new String(responseBody);
            JSONObject json = new JSONObject(res);
            if (json.has(key_serverTime)) {
                long serverTime = json.getLong(key_serverTime);
                sa.p.c(serverTime * 1000L);
            }
            success = json.has(key_rspCode) && json.optInt(key_rspCode) == 0;
            if (success) {
                c5.a(StringLookup._se_v1("").intern(), StringLookup._se_v1("").intern(), json);
                a(null, true, 2, StringLookup._se_v1("").intern());
            }
        } catch (Throwable t) {
            x4.b(new String(responseBody));
            x4.a(LogState.ERROR, t);
        }
        return success;
    }
}
