/*
 * Sends requests for the IRNetwork interface by opening a new HttpURLConnection on each call. It
 * writes the body as UTF-8 and reports through the optional INetworkResult. A status of 200 gives
 * the joined response text; any other status gives an HTTP_ERROR carrying the code, and an
 * exception gives an OTHER_ERROR carrying its class name. Only network-status queries go to the
 * wrapped HttpsURLConnectionNetwork. Each request blocks the calling thread, and the connection is
 * released in finally.
 */
package com.tencent.rfix.lib.config;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import apkmanager.stringen.v1.StringLookup;

import com.tencent.raft.standard.net.IRNetwork;
import com.tencent.rdelivery.dependencyimpl.HttpsURLConnectionNetwork;
import com.tencent.rfix.loader.log.RFixLog;
import com.tencent.rfix.loader.network.TlsSocketFactory;
import com.tencent.rfix.loader.util.ConnectionUtils;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;

public class HttpUrlNetwork implements IRNetwork {

    /**
     * Used only by getNetworkStatus; requestWithMethod never goes through it.
     */
    private final HttpsURLConnectionNetwork httpsNetwork;

    public HttpUrlNetwork(Context context) {
        httpsNetwork = new HttpsURLConnectionNetwork(context);
    }

    @Override
    public NetworkStatus getNetworkStatus() {
        return httpsNetwork.getNetworkStatus();
    }

    @Override
    public void requestWithMethod(IRNetwork.HttpMethod method, @NonNull String url, @NonNull Map<String, String> str,
            @Nullable Map<String, String> params, @NonNull Object body, @Nullable INetworkResult listener) {
        // Logs the current thread id, since the request runs synchronously on whatever thread
        // calls this.
        RFixLog.b(StringLookup._se_v1("").intern(), StringLookup._se_v1("").intern() + Thread.currentThread().getId());
        HttpURLConnection connection = null;
        try {
            URL httpsUrl = new URL(url);
            connection = (HttpURLConnection) httpsUrl.openConnection();
            // The enum constant's name becomes the HTTP verb, so HttpMethod names must match verbs
            // that HttpURLConnection accepts.
            connection.setRequestMethod(method.name());
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            connection.setDoInput(true);
            // Output is enabled for every method because the body is written unconditionally
            // below.
            connection.setDoOutput(true);

            // The str map holds the request headers, copied one by one.
            for (String key : str.keySet()) {
                connection.setRequestProperty(key, str.get(key));
            }

            // Runs before getOutputStream, which opens the connection, so it can still affect how
            // the connection is made.
            TlsSocketFactory.configureConnection(connection);

            // request
            byte[] data = body.toString().getBytes(StandardCharsets.UTF_8);
            connection.getOutputStream().write(data);
            // Blocks until the response status arrives, bounded by the 15-second read timeout.
            int responseCode = connection.getResponseCode();
            RFixLog.b(StringLookup._se_v1("").intern(), "" + responseCode);

            // Only exactly 200 counts as success; for example, 204 goes to onFail as an HTTP_ERROR
            // with code 204.
            if (responseCode == 200) {
                BufferedReader reader =
                        new BufferedReader(new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8));
                StringBuilder response = new StringBuilder();
                String line;
                // readLine drops line terminators, so a body of "a\nb" is delivered as "ab".
                while ((line = reader.readLine()) != null) {
                    response.append(line);
                }
                if (listener != null) {
                    listener.onSuccess(response.toString());
                }
            } else {
                ResultInfo info = new ResultInfo();
                info.setErrorType(ResultInfo.ErrorType.HTTP_ERROR);
                info.setErrorCode(responseCode);
                if (listener != null) {
                    listener.onFail(info);
                }
            }
        } catch (Exception e) {
            // Any exception inside the try reaches the listener's onFail, including a malformed
            // URL, a timeout or one thrown by the listener's own onSuccess.
            reportError(e, listener);
        } finally {
            // Runs on every path; connection is still null if new URL or openConnection threw.
            ConnectionUtils.disconnect(connection);
        }
    }

    /**
     * The listener gets only the exception's simple class name, such as "SocketTimeoutException";
     * the stack trace goes only to the log.
     */
    private void reportError(Exception e, @Nullable INetworkResult listener) {
        RFixLog.e(StringLookup._se_v1("").intern(), StringLookup._se_v1("").intern(), e);
        ResultInfo info = new ResultInfo();
        info.setErrorType(ResultInfo.ErrorType.OTHER_ERROR);
        info.setErrorMessage(e.getClass().getSimpleName());
        if (listener != null) {
            listener.onFail(info);
        }
    }
}
