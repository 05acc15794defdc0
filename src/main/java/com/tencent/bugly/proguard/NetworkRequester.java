/*
 * Sends a request body to a URL over HttpURLConnection and returns the response body bytes.
 * request drives the loop: it looks up the network type and reports traffic through
 * RequestCallback. It then calls writeRequest, which uses openConnection to choose a proxy and set
 * timeouts. On HTTP 200 it stores the response headers via extractHeaders and reads the body with
 * readBody. Redirect codes are followed by hand because automatic following is turned off, and the
 * redirect and attempt counters bound the loop. Failures are logged and come back as null rather
 * than as exceptions.
 */
package com.tencent.bugly.proguard;

import android.content.Context;
import android.os.SystemClock;

import apkmanager.stringen.v1.StringLookup;

import com.tencent.rmonitor.common.logger.LogState;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

public class NetworkRequester {
    public static final int CONNECT_TIMEOUT_MS = 30000;
    /**
     * These are the loop bounds for request(): a pass starts only while attempt is below
     * MAX_ATTEMPTS and redirects has not gone past MAX_REDIRECTS.
     */
    public static final int MAX_REDIRECTS = 1;
    public static final int MAX_ATTEMPTS = 1;
    public static NetworkRequester instance = null;
    public static final int READ_TIMEOUT_MS = 10000;
    /**
     * This is the base wait before a retry; request adds up to 9999 ms of random jitter, so the
     * wait is 10000 to 19999 ms.
     */
    public static final int RETRY_DELAY_MS = 10000;

    public Context context = null;

    /**
     * Holds the headers of the most recent HTTP 200 response. request overwrites it, and it stays
     * null until then or when that response has no fields.
     */
    public Map<String, String> responseHeaders = null;

    public NetworkRequester(Context context) {
        this.context = context;
    }

    /**
     * Created lazily without locking; the Context passed on the first call is kept and later ones
     * are ignored.
     */
    public static NetworkRequester getInstance(Context context) {
        if (instance == null) {
            instance = new NetworkRequester(context);
        }
        return instance;
    }

    /**
     * Proxy choice, in order: a non-null ProxyHolder.proxy is used as is; otherwise an HTTP proxy
     * is built from two system properties if the lower-cased network type contains a marker;
     * otherwise the connection is direct. A missing or non-numeric port property makes parseInt
     * throw, which is caught and becomes a null return.
     */
    public HttpURLConnection openConnection(String networkType, String urlString) {
        try {
            URL url = new URL(urlString);
            Proxy override = ProxyHolder.proxy;
            HttpURLConnection connection;
            if (override != null) {
                connection = (HttpURLConnection) url.openConnection(override);
            } else {
                String netLower = networkType;
                if (netLower != null) {
                    netLower = netLower.toLowerCase(Locale.US);
                }
                if (netLower != null && netLower.contains(StringLookup._se_v1("").intern())) {
                    String proxyHost = System.getProperty(StringLookup._se_v1("").intern());
                    String proxyPort = System.getProperty(StringLookup._se_v1("").intern());
                    InetSocketAddress sockAddr = new InetSocketAddress(proxyHost, Integer.parseInt(proxyPort));
                    Proxy proxyObj = new Proxy(Proxy.Type.HTTP, sockAddr);
                    connection = (HttpURLConnection) url.openConnection(proxyObj);
                } else {
                    connection = (HttpURLConnection) url.openConnection();
                }
            }
            // Sets a 30 s connect limit and a 10 s read limit. Redirects are not followed here
            // because request() handles them itself and counts them.
            connection.setConnectTimeout(CONNECT_TIMEOUT_MS);
            connection.setReadTimeout(READ_TIMEOUT_MS);
            connection.setDoOutput(true);
            connection.setDoInput(true);
            connection.setRequestMethod(StringLookup._se_v1("").intern());
            connection.setUseCaches(false);
            connection.setInstanceFollowRedirects(false);
            return connection;
        } catch (Throwable e) {
            if (!LevelLogger.warnThrowable(e)) {
                e.printStackTrace();
            }
            return null;
        }
    }

    /**
     * Returns a connection whose body has already been written, or null after logging when the URL
     * is null, no connection opens, or writing fails. Custom properties are applied after the
     * fixed first header, so they can replace it. They come before the two network-type headers,
     * which replace any custom value under the same names.
     */
    public HttpURLConnection writeRequest(String urlString, byte[] postData, String networkType, Map<String, String> customProps) {
        Object[] emptyArgs = new Object[0];

        if (urlString == null) {
            LevelLogger.error(StringLookup._se_v1("").intern(), emptyArgs);
            return null;
        }

        HttpURLConnection conn = openConnection(networkType, urlString);
        if (conn == null) {
            LevelLogger.error(StringLookup._se_v1("").intern(), emptyArgs);
            return null;
        }

        try {
            conn.setRequestProperty(StringLookup._se_v1("").intern(), StringLookup._se_v1("").intern());
            if (customProps != null && customProps.size() > 0) {
                for (Map.Entry<String, String> entry : customProps.entrySet()) {
                    conn.setRequestProperty(entry.getKey(), entry.getValue());
                }
            }
            conn.setRequestProperty(StringLookup._se_v1("").intern(), networkType);
            conn.setRequestProperty(StringLookup._se_v1("").intern(), networkType);

            OutputStream os = conn.getOutputStream();
            // A null payload is sent as a single zero byte rather than an empty body.
            if (postData == null) {
                os.write(0);
                return conn;
            }
            os.write(postData);
            return conn;
        } catch (Throwable e) {
            if (!LevelLogger.warnThrowable(e)) {
                e.printStackTrace();
            }
        }

        Object[] errArgs = new Object[0];
        LevelLogger.logWithState(LogState.ERROR, StringLookup._se_v1("").intern(), errArgs);
        return null;
    }

    /**
     * Flattens multi-valued header fields to their first value. It returns null when the
     * connection reports no fields and skips any field whose value list is empty.
     */
    public final Map<String, String> extractHeaders(HttpURLConnection conn) {
        Map<String, List<String>> fields = conn.getHeaderFields();
        if (fields == null || fields.size() == 0) {
            return null;
        }
        Map<String, String> headers = new HashMap<>();
        for (String key : fields.keySet()) {
            List<String> list = fields.get(key);
            if (list.size() >= 1) {
                headers.put(key, list.get(0));
            }
        }
        return headers;
    }

    /**
     * Matches 301, 302, 303 and 307.
     */
    public boolean isRedirectCode(int code) {
        boolean result = false;
        if (code == HttpURLConnection.HTTP_MOVED_PERM
                || code == HttpURLConnection.HTTP_MOVED_TEMP
                || code == 303
                || code == 307) {
            result = true;
        }
        return result;
    }

    /**
     * Returns the body of the first HTTP 200 response. It returns null when the URL is null, no
     * network type is known, the connection fails, a redirect lacks its target header, or the loop
     * bounds run out. The callback learns of each send through recordSent and of received bytes
     * through addReceivedBytes, which reports 0 when no connection was made.
     */
    public byte[] request(String initialUrl, byte[] postData, RequestCallback callback, Map<String, String> customProps) {
        Object[] logArgs;
        Object[] setArgs;
        Object[] consumeArgs;

        if (initialUrl == null) {
            logArgs = new Object[0];
            LevelLogger.error(StringLookup._se_v1("").intern(), logArgs);
            return null;
        }

        long payloadSize = (postData == null) ? 0 : (long) postData.length;

        setArgs = new Object[]{initialUrl, payloadSize, android.os.Process.myPid(), android.os.Process.myTid()};
        LevelLogger.debug(StringLookup._se_v1("").intern(), setArgs);

        int attempt = 0;
        int redirects = 0;
        boolean retry = false;
        String url = initialUrl;

        // Trace with the current constants: the first pass raises attempt to 1, so an early
        // continue or a non-200, non-redirect answer ends the loop. A redirect resets attempt to 0
        // and sets redirects to 1, so the target URL gets further passes. A second redirect makes
        // redirects 2 and ends the loop.
        for (; attempt < MAX_ATTEMPTS && redirects <= MAX_REDIRECTS; ) {
            // A pass that follows a redirect does not count as a new attempt.
            if (!retry) {
                attempt += 1;
                // Backs off before any attempt past the limit; the jitter comes from a Random
                // seeded with the current time.
                if (attempt > MAX_ATTEMPTS) {
                    String msg = RetryMessages.concat(StringLookup._se_v1("").intern(), attempt);
                    consumeArgs = new Object[0];
                    LevelLogger.logWithState(LogState.DEBUG, msg, consumeArgs);
                    SystemClock.sleep(RETRY_DELAY_MS + new Random(System.currentTimeMillis()).nextInt(10000));
                }
            }

            retry = false;
            String netType = NetworkTypeProvider.getNetworkType(this.context);
            // With no network type, no request is made. The continue re-checks the loop bounds,
            // which end the loop unless a redirect has reset attempt.
            if (netType == null) {
                consumeArgs = new Object[0];
                LevelLogger.logWithState(LogState.WARN, StringLookup._se_v1("").intern(), consumeArgs);
                continue;
            }

            // recordSent runs before the connection is opened, so a send is reported even when
            // writeRequest then fails.
            callback.recordSent(url, payloadSize, netType);
            HttpURLConnection conn = writeRequest(url, postData, netType, customProps);
            if (conn == null) {
                logArgs = new Object[0];
                LevelLogger.logWithState(LogState.DEBUG, StringLookup._se_v1("").intern(), logArgs);
                callback.addReceivedBytes(0);
                continue;
            }

            try {
                try {
                    // getResponseCode sends the request and waits for the answer, so network
                    // IOExceptions surface here and are caught below.
                    int statusCode = conn.getResponseCode();
                    String statusMessage = StringLookup._se_v1("").intern() + statusCode;
                    LevelLogger.logWithState(LogState.DEBUG, statusMessage, new Object[0]);

                    if (statusCode == HttpURLConnection.HTTP_OK) {
                        // Headers are saved before the body is read, so responseHeaders is set
                        // even if readBody then returns null; that case is reported as 0 received
                        // bytes.
                        this.responseHeaders = extractHeaders(conn);
                        byte[] responseBytes = readBody(conn);
                        long received = (responseBytes == null) ? 0 : (long) responseBytes.length;
                        callback.addReceivedBytes(received);
                        return responseBytes;
                    }

                    if (isRedirectCode(statusCode)) {
                        String redirectUrl = conn.getHeaderField(StringLookup._se_v1("").intern());
                        if (redirectUrl == null) {
                            consumeArgs = new Object[0];
                            String msg = StringLookup._se_v1("").intern() + statusCode;
                            LevelLogger.logWithState(LogState.ERROR, msg, consumeArgs);
                            return null;
                        }

                        redirects += 1;
                        Object[] redirectArgs = new Object[]{
                                statusCode,
                                redirectUrl
                        };
                        LevelLogger.logWithState(LogState.DEBUG, StringLookup._se_v1("").intern(), redirectArgs);

                        // Follow the redirect target on the next pass without counting an attempt
                        url = redirectUrl;
                        attempt = 0;
                        retry = true;
                    }

                    // Reached for any non-200 answer, including a redirect just handled. An
                    // unknown content length of -1 is clamped so it counts as 0 bytes.
                    long contentLength = conn.getContentLength();
                    if (contentLength < 0) {
                        contentLength = 0;
                    }
                    callback.addReceivedBytes(contentLength);
                } catch (IOException ioe) {
                    if (!LevelLogger.logThrowableWithState(LogState.WARN, ioe)) {
                        ioe.printStackTrace();
                    }
                }
            } finally {
                try {
                    // Runs on every pass that opened a connection, including the pass that returns
                    // on HTTP 200.
                    conn.disconnect();
                } catch (Throwable th) {
                    if (!LevelLogger.logThrowableWithState(LogState.WARN, th)) {
                        th.printStackTrace();
                    }
                }
            }
        }

        return null;
    }

    /**
     * Reads the whole input stream into memory in 1024-byte chunks; read returns -1 at end of
     * stream, which ends the loop. Any error is logged and yields null, and the stream is closed
     * in every case.
     */
    public byte[] readBody(HttpURLConnection conn) {
        if (conn == null) {
            return null;
        }
        BufferedInputStream bis = null;
        try {
            bis = new BufferedInputStream(conn.getInputStream());
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            while (true) {
                int read = bis.read(buffer);
                if (read <= 0) {
                    break;
                }
                baos.write(buffer, 0, read);
            }
            baos.flush();
            return baos.toByteArray();
        } catch (Throwable th) {
            if (!LevelLogger.warnThrowable(th)) {
                th.printStackTrace();
            }
            return null;
        } finally {
            if (bis != null) {
                try {
                    bis.close();
                } catch (Throwable th) {
                    th.printStackTrace();
                }
            }
        }
    }
}
