/*
 * Decides whether a patch may be used by asking a remote server, unless the app's package name is
 * in a fixed list, in which case it approves at once. check runs runCheck on a ThreadManager
 * thread and waits on the shared lock for at most 3.5 seconds. runCheck builds a signed JSON
 * request from DeviceInfo, sends it through postRequest and treats a returned integer of 0 as
 * approval. postRequest never throws: each failure becomes a small JSON object with a negative
 * code from errorResult, which runCheck then reads like any reply.
 */
package com.tencent.rfix.loader.check;

import android.content.Context;
import android.text.TextUtils;

import apkmanager.stringen.v1.H7f96fc5e;

import com.tencent.rfix.loader.prefs.PatchLocalSettings;
import com.tencent.rfix.loader.log.RFixLog;
import com.tencent.rfix.loader.net.ConnectionHelper;
import com.tencent.rfix.loader.thread.ThreadManager;
import com.tencent.rfix.loader.thread.ThreadPolicy;
import com.tencent.rfix.loader.util.ConnectionUtils;
import com.tencent.rfix.loader.util.FileUtils;
import com.tencent.rfix.loader.util.HmacUtils;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public class ServerVerifier {
    /**
     * Package names that skip the server round trip; isWhitelisted compares the app's package name
     * against each entry.
     */
    private static final String[] whitelistPackages = {H7f96fc5e._se_v1("").intern()} ;

    private final Context context;
    /**
     * Written by the worker thread under lock and read by check after the wait; volatile so the
     * caller sees the worker's last write.
     */
    private volatile boolean verified;

    /**
     * Shared by all instances and incremented once per built request, so each request in a process
     * gets a new sequence number that also goes into the HMAC input.
     */
    private static long requestSeq = 0;
    /**
     * Guards verified and is the monitor the worker notifies when runCheck finishes.
     */
    private static final Object lock = new Object();

    public ServerVerifier(Context context) {
        this.context = context;
    }

    public boolean check() {
        // Whitelisted packages return true without any network call.
        if (!isWhitelisted()) {
            try {
                synchronized (lock) {
                    // Reset before starting the worker so that a timeout or a thrown error yields
                    // false rather than an earlier result.
                    verified = false;
                    ThreadManager.getInstance().execute(new Runnable() {
                        @Override
                        public void run() {
                            boolean result = runCheck();
                            synchronized (lock) {
                                verified = result;
                                lock.notify();
                            }
                        }
                    }, ThreadPolicy.Type.DEFAULT);
                    // Wait at most 3.5 seconds for the background check to finish.
                    lock.wait(3500);
                }
            } catch (Throwable t) {
                RFixLog.e(H7f96fc5e._se_v1("").intern(), H7f96fc5e._se_v1("").intern(), t);
            }
            return verified;
        } else {
            RFixLog.b(H7f96fc5e._se_v1("").intern(), H7f96fc5e._se_v1("").intern());
            return true;
        }
    }

    private boolean runCheck() {
        String tag = H7f96fc5e._se_v1("").intern();
        String responsePrefix = H7f96fc5e._se_v1("").intern();
        String requestPrefix = H7f96fc5e._se_v1("").intern();
        boolean verified = false;
        try {
            long start = System.nanoTime();
            JSONObject request = buildRequest(new DeviceInfo(context, true));
            RFixLog.c(tag, requestPrefix + request);
            JSONObject response = postRequest(request);
            RFixLog.c(tag, responsePrefix + response);
            // A missing field throws JSONException, which is caught below, so the check ends with
            // false.
            int ret = response.getInt(H7f96fc5e._se_v1("").intern());
            // Only 0 counts as approval; postRequest's error objects use the codes -1, -2, -3 and
            // -9.
            verified = ret == 0;
            long cost = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - start);
            RFixLog.c(tag, String.format(H7f96fc5e._se_v1("").intern(), ret, verified, cost));
        } catch (Throwable t) {
            RFixLog.e(tag, H7f96fc5e._se_v1("").intern(), t);
        }
        return verified;
    }

    /**
     * Builds the reply postRequest returns in place of a server answer, so callers get a
     * JSONObject on every path; a failing put is only logged and the partly filled object is still
     * returned.
     */
    private JSONObject errorResult(int code, String message) {
        JSONObject response = new JSONObject();
        try {
            response.put(H7f96fc5e._se_v1("").intern(), code);
            response.put(H7f96fc5e._se_v1("").intern(), message);
        } catch (JSONException jsonException) {
            RFixLog.e(H7f96fc5e._se_v1("").intern(), H7f96fc5e._se_v1("").intern(), jsonException);
        }
        return response;
    }

    private JSONObject buildRequest(DeviceInfo registry) {
        // Fixed request type sent with every check.
        int type = 1;

        // Null device fields become empty strings so the JSON and the HMAC input always receive a
        // string.
        String imei = registry.imei == null ? "" : registry.imei;
        String baseline = registry.baseline == null ? "" : registry.baseline;
        String imsi = registry.imsi == null ? "" : registry.imsi;

        // Post-increment: the first request in a process sends 0, the next sends 1.
        long seq = requestSeq++;
        long time = System.currentTimeMillis();
        // The HMAC input joins seq, time and imei through the format string, and baseline is
        // passed as the second argument.
        String hmac = HmacUtils.computeHmac(String.format(H7f96fc5e._se_v1("").intern(), seq, time, imei), baseline);

        JSONObject request = new JSONObject();
        try {
            request.put(H7f96fc5e._se_v1("").intern(), imei);
            request.put(H7f96fc5e._se_v1("").intern(), imsi);
            request.put(H7f96fc5e._se_v1("").intern(), type);
            request.put(H7f96fc5e._se_v1("").intern(), context.getPackageName());
            request.put(H7f96fc5e._se_v1("").intern(), H7f96fc5e._se_v1("").intern());
            request.put(H7f96fc5e._se_v1("").intern(), seq);
            request.put(H7f96fc5e._se_v1("").intern(), time);
            request.put(H7f96fc5e._se_v1("").intern(), hmac);
        } catch(JSONException jsonException) {
            RFixLog.e(H7f96fc5e._se_v1("").intern(), H7f96fc5e._se_v1("").intern(), jsonException);
        }
        return request;
    }

    private JSONObject postRequest(JSONObject request) {
        String tag = H7f96fc5e._se_v1("").intern();
        String httpErrorPrefix = H7f96fc5e._se_v1("").intern();
        HttpURLConnection connection = null;
        InputStream inputStream = null;
        OutputStream outputStream = null;
        try {
            URL url = new URL(getServerUrl());
            connection = (HttpURLConnection) url.openConnection();
            connection.setRequestMethod(H7f96fc5e._se_v1("").intern());
            connection.setRequestProperty(H7f96fc5e._se_v1("").intern(), H7f96fc5e._se_v1("").intern());
            // Only the connect phase gets a 3000 ms limit; no read timeout is set in this method.
            connection.setConnectTimeout(3000);
            connection.setDoOutput(true);
            connection.setDoInput(true);
            ConnectionHelper.setup(connection);
            outputStream = connection.getOutputStream();
            // getBytes() with no argument encodes with the platform default charset.
            outputStream.write(request.toString().getBytes());
            int code = connection.getResponseCode();
            RFixLog.c(tag, String.format(H7f96fc5e._se_v1("").intern(), url.getHost(), code));
            if (code == HttpURLConnection.HTTP_OK) {
                inputStream = connection.getInputStream();
                BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, H7f96fc5e._se_v1("").intern()));
                StringBuilder response = new StringBuilder();
                String line = null;
                while ((line = reader.readLine()) != null) {
                    // readLine strips line ends, so a separator is appended after each line before
                    // the text is parsed.
                    response.append(line).append(H7f96fc5e._se_v1("").intern());
                }
                return new JSONObject(response.toString());
            } else {
                // Any status other than 200 becomes code -2, with the status appended to the
                // message.
                return errorResult(-2, httpErrorPrefix + code);
            }
        } catch (SocketTimeoutException ste) {
            RFixLog.e(tag, H7f96fc5e._se_v1("").intern(), ste);
            return errorResult(-1, H7f96fc5e._se_v1("").intern());
        } catch (JSONException jsonException) {
            RFixLog.e(tag, H7f96fc5e._se_v1("").intern(), jsonException);
            return errorResult(-3, H7f96fc5e._se_v1("").intern());
        } catch (Exception exception) {
            RFixLog.e(tag, H7f96fc5e._se_v1("").intern(), exception);
            return errorResult(-9, H7f96fc5e._se_v1("").intern());
        } finally {
            // Runs on every path, early returns included, releasing the connection and both
            // streams; closeQuietly receives null when a stream was never opened.
            ConnectionUtils.disconnect(connection);
            FileUtils.closeQuietly(outputStream);
            FileUtils.closeQuietly(inputStream);
        }
    }

    private String getServerUrl() {
        PatchLocalSettings store = new PatchLocalSettings(context);
        // The stored useTestServer flag chooses between the two URLs; a new PatchLocalSettings is
        // read on each call.
        if (store.useTestServer) {
            return H7f96fc5e._se_v1("").intern();
        } else {
            return H7f96fc5e._se_v1("").intern();
        }
    }

    private boolean isWhitelisted() {
        String pkg = context.getPackageName();
        for(String allowed : whitelistPackages) {
            // TextUtils.equals also accepts null, so a null package name would match only a null
            // entry.
            if (TextUtils.equals(pkg, allowed)) {
                return true;
            }
        }
        return false;
    }
}
