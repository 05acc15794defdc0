/*
 * Sends log lines as a JSON POST and returns the response code with the response text, catching
 * every throwable instead of passing it on. reportLogs checks two gates, builds a header map and a
 * JSON object with four fixed fields plus an array of the lines, then hands them to sendPost.
 * sendPost opens the connection, applies fixed and caller headers, writes the body, reads either
 * the error stream or the normal stream, and closes everything in finally. A failure is logged and
 * yields a pair with the exception message; its code is -1 unless a response code was already
 * read.
 */
package com.tencent.bugly.proguard;

import android.util.Pair;

import apkmanager.stringen.v1.StringLookup;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class HttpRequestHelper {
    // Default connection timeout (in ms)
    public static final int DEFAULT_CONNECT_TIMEOUT = 5000;
    // Default read timeout (in ms)
    public static final int DEFAULT_READ_TIMEOUT = 5000;
    // Response code used when no response was received
    public static final int DEFAULT_ERROR_CODE = -1;

    // String constants
    public static final String EMPTY_TEXT = "";
    public static final String EMPTY_INPUT = "";
    public static final String EMPTY_RESULT = "";
    public static final String EMPTY_VALUE = "";

    /**
     * Close errors are logged and swallowed, so a failing close in the finally block cannot
     * replace the request's result.
     */
    public final void closeQuietly(Closeable stream) {
        if (stream != null) {
            try {
                stream.close();
            } catch (Exception e) {
                LogHelper.logError(e);
            }
        }
    }

    /**
     * Null or empty input returns the empty result without encoding. Any failure, including an
     * unsupported charset name, is logged and also returns the empty result.
     */
    public static String urlEncode(String input) {
        String charsetName = StringLookup._se_v1("");
        charsetName = charsetName.intern();
        if (input != null && !input.equals(EMPTY_INPUT)) {
            try {
                // The input's bytes in the platform default charset are decoded again with
                // charsetName before encoding, so non-ASCII text survives only when the two
                // charsets match.
                String temp = new String(input.getBytes(), charsetName);
                return URLEncoder.encode(temp, charsetName);
            } catch (Throwable t) {
                LogHelper.logError(t);
                return EMPTY_RESULT;
            }
        } else {
            return EMPTY_RESULT;
        }
    }

    public Pair<Integer, String> reportLogs(List<String> logLines) {
        try {
            // When this gate is on, nothing is sent and a 200 pair is returned, so callers see the
            // skip as a success.
            if (UserMetaManager.isEnabled()) {
                LogHelper.warn(StringLookup._se_v1("").intern());
                return new Pair<>(200, StringLookup._se_v1("").intern());
            }

            // A failed threshold check also skips sending and reports 200.
            if (!ThresholdRule.check(StringLookup._se_v1("").intern())) {
                return new Pair<>(200, StringLookup._se_v1("").intern());
            }

            HashMap<String, String> headers = new HashMap<>();
            headers.put(StringLookup._se_v1("").intern(), StringLookup._se_v1("").intern());

            JSONObject payload = new JSONObject();
            payload.put(StringLookup._se_v1("").intern(), StringLookup._se_v1("").intern())
                    .put(StringLookup._se_v1("").intern(), StringLookup._se_v1("").intern())
                    .put(StringLookup._se_v1("").intern(), StringLookup._se_v1("").intern())
                    .put(StringLookup._se_v1("").intern(), StringLookup._se_v1("").intern());

            JSONArray logsArray = new JSONArray();
            // Lines keep their order in the array. An empty list sends an empty array, and a null
            // list throws and becomes the -1 pair in the catch.
            for (String line : logLines) {
                logsArray.put(line);
            }
            payload.put(StringLookup._se_v1("").intern(), logsArray);

            return sendPost(StringLookup._se_v1("").intern(), payload.toString(), headers);
        } catch (Throwable e) {
            LogHelper.logError(e);
            return new Pair<>(DEFAULT_ERROR_CODE, e.getMessage());
        }
    }

    public final void applyHeaders(HttpURLConnection connection, Map<String, String> headers) {
        if (connection == null || headers == null || headers.isEmpty()) {
            return;
        }
        for (Map.Entry<String, String> entry : headers.entrySet()) {
            connection.setRequestProperty(entry.getKey(), entry.getValue());
        }
    }

    public final Pair<Integer, String> sendPost(String urlString, String body, Map<String, String> headers) {
        String encoding = StringLookup._se_v1("");
        encoding = encoding.intern();
        int responseCode = DEFAULT_ERROR_CODE;
        InputStream responseStream = null;
        DataOutputStream outputStream = null;
        HttpURLConnection connection = null;
        String responseMessage = null;
        try {
            URL url = new URL(urlString);
            connection = (HttpURLConnection) url.openConnection();

            connection.setRequestMethod(StringLookup._se_v1("").intern());
            connection.setDoOutput(true);
            connection.setDoInput(true);
            connection.setUseCaches(false);
            connection.setRequestProperty(StringLookup._se_v1("").intern(), StringLookup._se_v1("").intern());

            // Applied after the fixed request property, so a caller header with the same key
            // replaces it.
            applyHeaders(connection, headers);

            connection.setConnectTimeout(HttpRequestHelper.DEFAULT_CONNECT_TIMEOUT);
            connection.setReadTimeout(HttpRequestHelper.DEFAULT_READ_TIMEOUT);
            // Timeouts are set before connect(), because they only take effect when set first.
            connection.connect();

            // A null body throws here, before any response code is read, so the result is -1 with
            // the exception message.
            byte[] payload = body.getBytes(encoding);
            outputStream = new DataOutputStream(connection.getOutputStream());
            outputStream.write(payload);
            outputStream.flush();
            outputStream.close();
            // Already closed; nothing left for the finally block to close
            outputStream = null;

            responseCode = connection.getResponseCode();
            // Status 400 and above is read from getErrorStream(), which can return null. The
            // reader constructor then throws, and the pair keeps the real status with the
            // exception message.
            if (responseCode >= 400) {
                responseStream = connection.getErrorStream();
            } else {
                responseStream = connection.getInputStream();
            }

            BufferedReader reader = new BufferedReader(new InputStreamReader(responseStream, encoding));
            StringBuilder sb = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                sb.append(line);
                // readLine strips each line terminator and the fixed separator is appended in its
                // place, so a non-empty body's text ends with one separator.
                sb.append(StringLookup._se_v1("").intern());
            }
            reader.close();
            responseMessage = sb.toString();
        } catch (Throwable t) {
            LogHelper.logError(t);
            responseMessage = t.getMessage();
        } finally {
            // After a normal write this is already null, so this close only runs when an exception
            // interrupts the write.
            closeQuietly(outputStream);
            closeQuietly(responseStream);
            if (connection != null) {
                connection.disconnect();
            }
        }
        return new Pair<>(responseCode, responseMessage);
    }
}
