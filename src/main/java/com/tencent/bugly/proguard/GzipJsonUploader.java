/*
 * Sends the stored request parameters to the server as gzip-compressed JSON and turns the reply
 * into a numeric upload result. setPayload copies the parameters into the payload field ahead of a
 * send. upload resets the shared response, then calls sendRequest. sendRequest opens the
 * connection, writes the body, parses a 200 reply into that response and reports timing stats.
 * upload then maps the transport outcome and the server's code to 1, 2 or 3.
 */
package com.tencent.bugly.proguard;

import android.os.SystemClock;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringLookup;

import com.tencent.bugly.common.reporter.upload.QAPMUpload;
import com.tencent.bugly.common.utils.FileUtil;
import com.tencent.rmonitor.common.logger.Logger;

import java.io.BufferedInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Locale;
import java.util.zip.GZIPOutputStream;

import org.json.JSONObject;

public class GzipJsonUploader extends QAPMUpload implements Uploader {
    /**
     * Server code in the parsed response that makes upload return 2.
     */
    public static final int RETRY_CODE = 1200;
    /**
     * Server code in the parsed response that makes upload return 1.
     */
    public static final int SUCCESS_CODE = 1000;

    /**
     * Overwritten through copyFrom by setPayload, and turned into the request JSON at every send.
     */
    public final ConfigRequestParams payload;
    /**
     * Reused across calls; getResponse exposes this same object, so its contents reflect only the
     * latest upload.
     */
    public final ServerResponse response;

    public GzipJsonUploader(URL url) {
        super(url);

        payload = new ConfigRequestParams();
        response = new ServerResponse();
    }

    @Override
    public int upload()  {
        // Defaults to 3, so an exception thrown anywhere below yields 3. Otherwise SUCCESS with
        // code 1000 gives 1, SUCCESS with 1200 gives 2, SUCCESS with any other code gives 3, and
        // any non-SUCCESS gives 2. For example, an HTTP 500 reply makes sendRequest return
        // FAILURE, which gives 2.
        int result = 3;
        String tag = StringLookup._se_v1("").intern();

        try {
            // Clears the previous call's data, so a stale code cannot decide this call's result.
            response.reset();

            Uploader.Result status = sendRequest();
            if(status == Uploader.Result.SUCCESS) {
                int code = response.code;
                if(code == RETRY_CODE) {
                    result = 2;
                } else if(code == SUCCESS_CODE) {
                    result = 1;
                } else {
                    result = 3;
                }
            } else {
                result = 2;
            }

        } catch(Throwable t) {
            Logger.INSTANCE.exception(tag, t);
        }

        if(Logger.verbos) {
            Logger.INSTANCE.v(tag, StringLookup._se_v1("").intern() + 
                                                              result + 
                                                              StringLookup._se_v1("").intern() + 
                                                              response.code);
        }

        return result;
    }

    /**
     * Reads the whole body through FileUtil with an 8192 buffer size; the finally block closes the
     * stream even when reading throws.
     */
    public final String readResponse(HttpURLConnection httpConnection) throws IOException {
        BufferedInputStream bis = null;

        try {
            bis = new BufferedInputStream(httpConnection.getInputStream());
            return FileUtil.readStream(bis, 8192);
        } finally {
            if(bis != null) {
                bis.close();
            }
        }
    }

    @Override
    public void setPayload(ConfigRequestParams userInfo) {
        payload.copyFrom(userInfo);
    }

    /**
     * finish() writes the gzip trailer before the streams close; the compressor is closed before
     * the raw stream it wraps.
     */
    public final void writeBody(HttpURLConnection conn, JSONObject body) throws IOException {
        OutputStream os = null;
        GZIPOutputStream gzipOs = null;

        try {
            os = new DataOutputStream(conn.getOutputStream());
            gzipOs = new GZIPOutputStream(os);
            gzipOs.write(body.toString().getBytes(Charset.forName(StringLookup._se_v1("").intern())));
            gzipOs.finish();
        } finally {
            if(gzipOs != null) {
                gzipOs.close();
            }

            if(os != null) {
                os.close();
            }
        }
    }

    @Override
    public ServerResponse getResponse() {
        return response;
    }

    /**
     * Returns FAILURE without any network traffic while UserMetaManager.isEnabled() is true.
     * Otherwise it returns SUCCESS only for a 200 reply with a non-empty body that parses as JSON.
     */
    public final Uploader.Result sendRequest() {
        String responseLog = StringLookup._se_v1("").intern();
        String bodyLog = StringLookup._se_v1("").intern();
        boolean enabled = UserMetaManager.isEnabled();
        String tag = StringLookup._se_v1("").intern();

        if(enabled) {
            Logger.INSTANCE.w(tag, StringLookup._se_v1("").intern());
            return Uploader.Result.FAILURE;
        }

        JSONObject json = payload.toJson();
        long startTime = SystemClock.uptimeMillis();
        HashMap<String, String> extraHeaders = new HashMap<>();
        extraHeaders.put(StringLookup._se_v1("").intern(), StringLookup._se_v1("").intern());
        extraHeaders.put(StringLookup._se_v1("").intern(), StringLookup._se_v1("").intern());

        Uploader.Result result = Uploader.Result.FAILURE;
        // Both timeouts are 30000 ms; a null connection skips the exchange, so the stats report 0,
        // 0 and only the elapsed time.
        HttpURLConnection conn = connectionBuilder(extraHeaders, 30000, 30000);
        int resultCode = 0;
        boolean requestResult = false;

        if(conn != null) {
            try {
                if(Logger.verbos) {
                    Logger.INSTANCE.v(tag, bodyLog + json);
                }

                writeBody(conn, json);

                resultCode = conn.getResponseCode();
                // Only a 200 reply is read; a 200 with an empty body still counts as a received
                // response but stays FAILURE.
                if(resultCode == 200) {
                    requestResult = true;
                    String responseBody = readResponse(conn);

                    if(Logger.verbos) {
                        Logger.INSTANCE.v(tag, responseLog + responseBody);
                    }

                    if(TextUtils.isEmpty(responseBody) == false) {
                        response.parseJson(new JSONObject(responseBody));
                        result = Uploader.Result.SUCCESS;
                    }
                    // Zeroed so the stats carry a status code only for replies other than 200; a
                    // 404, for example, reports 0 and 404.
                    resultCode = 0;
                }
            } catch(Throwable t) {
                Logger.INSTANCE.exception(tag, t);
                // An exception also zeroes the code, so a failure after a 200 is reported the same
                // way as a connection error.
                resultCode = 0;
            } finally {
                // Runs on every path once a connection exists, including after exceptions.
                conn.disconnect();
            }
        }

        // Reports whether a 200 response arrived, the other status code and the duration.
        long costTime = SystemClock.uptimeMillis() - startTime;
        StatsReporter.Holder.get().report(StringLookup._se_v1("").intern(), 
                                          requestResult ? 1 : 0, resultCode, costTime);

        if(Logger.verbos) {
            Logger.INSTANCE.v(tag, 
                              String.format(Locale.getDefault(), 
                                            StringLookup._se_v1("").intern(), 
                                            resultCode, 
                                            result));
        }

        return result;
    }

    @Override
    public void request() {
        // Delegates to upload and discards its numeric result.
        upload();
    }
}
