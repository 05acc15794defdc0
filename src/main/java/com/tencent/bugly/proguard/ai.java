/*
 * Uploads a report body over repeated attempts, optionally encrypting it and judging the reply as
 * JSON. run resets the counters inherited from ReportUploadTask, checks preconditions and data,
 * and builds headers once. It then sends up to retryCount times, and the last retry goes to
 * fallbackName instead of fileName. The z flag set at construction picks the path: encrypted
 * bodies are judged by a(), which reports success itself, while plain bodies are judged by
 * checkUpload. Outcomes are reported through onUploadResult.
 */
package com.tencent.bugly.proguard;

import android.content.Context;
import android.os.Process;

import apkmanager.stringen.v1.StringLookup;

import com.tencent.bugly.common.reporter.upload.UploadEncrypt;
import com.tencent.bugly.crashreport.common.strategy.StrategyBean;
import com.tencent.rmonitor.common.logger.LogState;

import java.util.Map;

import org.json.JSONObject;

public class ai extends ReportUploadTask {
    /**
     * When true, run encrypts each attempt's body with UploadEncrypt and checks the reply with
     * a(); when false it uses checkUpload instead.
     */
    public final boolean z;

    public ai(Context appContext, int productId, int type, byte[] data, String fileName, String fallbackName, qh callback, Map<String, String> headers, boolean encrypted) {
        super(appContext, productId, type, data, fileName, fallbackName, callback, true, 0, 0, false, headers);
        this.z = encrypted;
    }

    @Override // java.lang.Runnable
    public void run() {
        try {
            // Counters are reset so that a second run of the same task starts from zero.
            this.sendCount = 0;
            this.bytesSent = 0L;
            this.bytesReceived = 0L;
            String msg = checkPreconditions();
            if (msg != null) {
                onUploadResult(null, false, 0, msg);
                return;
            }
            byte[] bytes = this.data;
            // Data can still be null after the preconditions pass; it fails with code 0 and no
            // request is made.
            if (bytes == null) {
                onUploadResult(null, false, 0, StringLookup._se_v1("").intern());
                return;
            }
            Map<String, String> headers = buildHeaders();
            notifyUploadStart();
            int code = 0;
            String url = this.fileName;
            StrategyBean strategy = strategyManager.c();
            int i = 0;
            // Attempt n is i + 1, and the loop stops once i reaches retryCount. With retryCount 3,
            // attempts 1 and 2 go to fileName and attempt 3 goes to fallbackName; a retryCount of
            // 0 or less sends nothing and ends with code 0.
            while (true) {
                int sendCount = i + 1;
                if (i >= retryCount) {
                    break;
                }
                // Only retries, from attempt 2 on, call x4.f and bi.c with retryIntervalMs; the
                // first attempt does not.
                if (sendCount > 1) {
                    x4.f(StringLookup._se_v1("").intern(), sendCount);
                    bi.c(retryIntervalMs);
                    // the last attempt switches to the fallback url
                    if (sendCount == retryCount) {
                        x4.f(StringLookup._se_v1("").intern(), fallbackName);
                        url = fallbackName;
                    }
                }
                x4.a(StringLookup._se_v1("").intern(), Integer.valueOf(bytes.length));
                x4.a(StringLookup._se_v1("").intern(), url, Integer.valueOf(this.productId), Integer.valueOf(Process.myPid()), Integer.valueOf(Process.myTid()));
                if (this.z) {
                    String appId = l2.s().e();
                    // Encryption is redone on every attempt, and the app id is read again each
                    // time.
                    byte[] encrypted = UploadEncrypt.doUploadEncryptWithAppId(bytes, appId);
                    byte[] response = this.requestSender.request(url, encrypted, this, headers);
                    // A null reply reports a failure with code 2 but leaves code unchanged, so the
                    // final report keeps the earlier value; a reply that a() rejects sets code to
                    // 1.
                    if (response == null) {
                        onUploadResult(null, false, 2, StringLookup._se_v1("").intern());
                    } else if (a(response)) {
                        // a() has already reported success, so the loop ends with nothing more to
                        // send.
                        return;
                    } else {
                        onUploadResult(null, false, 2, StringLookup._se_v1("").intern());
                        code = 1;
                    }
                } else {
                    byte[] response = this.requestSender.request(url, bytes, this, headers);
                    // A false result from checkUpload ends run at once; true marks the attempt
                    // with code 1 and moves on to the next attempt.
                    if (!checkUpload(response, this.requestSender.responseHeaders, strategy)) {
                        return;
                    }
                    code = 1;
                }
                i = sendCount;
            }
            // This is reached only once every attempt is used up, and it carries the last code,
            // which is 0 if no attempt set one.
            onUploadResult(null, false, code, StringLookup._se_v1("").intern());
        } catch (Throwable e) {
            // Throwables are swallowed here; the stack trace is printed only when x4.b(e) returns
            // false.
            if (!x4.b(e)) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Parses the body as JSON text in the platform default charset. A field read as a long is
     * multiplied by 1000 before it reaches sa.p.c, so 12 becomes 12000. Success needs the other
     * field present with optInt giving 0, and optInt also gives 0 for a value it cannot read as a
     * number.
     */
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
            // success is assigned before the callbacks below, so if they throw, the error is
            // logged but true is still returned.
            success = json.has(key_rspCode) && json.optInt(key_rspCode) == 0;
            if (success) {
                c5.a(StringLookup._se_v1("").intern(), StringLookup._se_v1("").intern(), json);
                onUploadResult(null, true, 2, StringLookup._se_v1("").intern());
            }
        } catch (Throwable t) {
            x4.b(new String(responseBody));
            x4.a(LogState.ERROR, t);
        }
        return success;
    }
}
