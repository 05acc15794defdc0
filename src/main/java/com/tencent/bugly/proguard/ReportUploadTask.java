/*
 * Uploads one payload with retries. run resets the counters, checks checkPreconditions, transforms
 * data with bi.b, builds the headers and calls notifyUploadStart, then makes up to retryCount
 * requests through requestSender, passing this task along. checkUpload runs each reply through
 * checkData, checkParams and checkResponse. Each check returns a pair meaning passed and worth
 * retrying, and the loop stops on success or on a failure not worth retrying. onUploadResult
 * reports the outcome to listener and defaultListener and adds the bytes counted by recordSent and
 * addReceivedBytes to a stored total.
 */
package com.tencent.bugly.proguard;

import android.content.Context;
import android.os.Process;
import android.util.Pair;

import apkmanager.stringen.v1.H7f96fc5e;

import com.tencent.bugly.crashreport.common.strategy.StrategyBean;
import com.tencent.rmonitor.common.logger.LogState;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * This is real {@code upload} process.
 */
public class ReportUploadTask extends RequestCallback implements Runnable {
    /**
     * Values of onUploadResult's type argument. run passes 0 when it fails before any request, the
     * data, header and decode checks pass 1, and checks on a decoded response pass 2.
     */
    public static final int TYPE_NONE = 0;
    public static final int TYPE_SUCCESS = 1;
    public static final int TYPE_FAILURE = 2;

    public static final int DEFAULT_INTERVAL_MS = 30000;
    public static final int DEFAULT_RETRY_COUNT = 2;

    /**
     * number of upload attempts
     */
    public int retryCount = DEFAULT_RETRY_COUNT;

    /**
     * retry interval in ms, default is 30s
     */
    public int retryIntervalMs = DEFAULT_INTERVAL_MS;

    /**
     * request file name
     */
    public String fileName = null;

    public final Context context;
    public final int productId;
    public final byte[] data;
    public final String fallbackName;
    public final int requestType;
    /**
     * The shared TaskManager, taken once at construction; it stores the upload start time and the
     * running byte total.
     */
    public final TaskManager sessionManager;
    public final qh listener;
    public final pg strategyManager;
    public final NetworkRequester requestSender;
    public final l2 appInfo;
    public final Map<String, String> extraParams;

    /**
     * Read from sessionManager.listener at construction, so a listener set on TaskManager later
     * does not reach this task. It receives the same callbacks as listener.
     */
    public final qh defaultListener;

    /**
     * sendCount, bytesSent and bytesReceived are reset at the start of each run and grow through
     * recordSent and addReceivedBytes while requests are made.
     */
    public int sendCount = 0;

    public long bytesSent = 0;
    public long bytesReceived = 0;

    /**
     * Selects which stored byte total readSize and saveSize use in onUploadResult.
     */
    public boolean isRealTime = false;

    /**
     * init task
     * <p>
     * A failed upload is retried after {@code retryIntervalMs};
     * the last attempt goes to {@code fallbackName}.
     * Non-positive {@code retryCount} and {@code retryIntervalMs}
     * keep the default values.
     *
     * @param context        context
     * @param requestType    request type, used to record the upload start time
     * @param productId      product id
     * @param data           data to send
     * @param fileName       file name
     * @param fallbackName   backup file name
     * @param listener       upload callback
     * @param isDefaultList  unused
     * @param retryCount     number of attempts
     * @param retryIntervalMs    retry interval in ms
     */
    public ReportUploadTask(
            Context context, int requestType, int productId, byte[] data,
            String fileName, String fallbackName, qh listener, boolean isDefaultList,
            int retryCount, int retryIntervalMs, boolean isRealTime, Map<String,String> extraParams
    ) {
        this.context = context;
        // The helpers are looked up once here; checkPreconditions rejects a run when context or
        // any of appInfo, strategyManager and requestSender is null.
        this.appInfo = l2.a(context);
        this.data = data;
        this.strategyManager = pg.b();
        this.requestSender = NetworkRequester.getInstance(context);
        this.sessionManager = TaskManager.peekInstance();

        this.requestType = requestType;
        this.defaultListener = this.sessionManager.listener;
        this.productId = productId;
        this.fileName = fileName;
        this.fallbackName = fallbackName;
        this.listener = listener;

        if (retryCount > 0) {
            this.retryCount = retryCount;
        }
        if (retryIntervalMs > 0) {
            this.retryIntervalMs = retryIntervalMs;
        }
        this.isRealTime = isRealTime;
        this.extraParams = extraParams;
    }

    /**
     * init task
     * <p>
     * Uses the default attempt count and retry interval.
     * </p>
     *
     * @param context        context
     * @param requestType    request type, used to record the upload start time
     * @param productId      product id
     * @param data           data to send
     * @param fileName       file name
     * @param fallbackName   backup filename
     * @param listener       upload callback
     * @param isDefaultList  unused
     * @param isRealTime     real time
     */
    public ReportUploadTask(
            Context context, int requestType, int productId, byte[] data,
            String fileName, String fallbackName, qh listener, boolean isDefaultList,
            boolean isRealTime) {
        this(context, requestType, productId, data, fileName, fallbackName, listener, isDefaultList, DEFAULT_RETRY_COUNT, DEFAULT_INTERVAL_MS, isRealTime, null);
    }

    /**
     * formats the name together with a random UUID, except for a blank name
     * @param originalName file name
     * @return result
     */
    public static String appendUuid(String originalName) {
        String result = originalName;
        if (bi.c(originalName)) return result;
        // If formatting fails, the Throwable is passed to x4.b and the name comes back unchanged.
        try {
            result = String.format(H7f96fc5e._se_v1("").intern(), originalName, UUID.randomUUID().toString());
        } catch (Throwable e) {
            x4.b(e);
        }
        return result;
    }

    // ========================================
    // Utils
    // ========================================

    public static boolean isValidParams(Map<String, String> params) {
        // Rejects, with a log, a null or empty map, a missing first or second required key, or a
        // second value without the required token. Only a map that passes all of these returns
        // true.
        if (params == null || params.size() == 0) {
            x4.f(H7f96fc5e._se_v1("").intern(), new Object[0]);
            return false;
        }

        String firstRequiredKey = H7f96fc5e._se_v1("").intern();
        boolean hasFirstKey = params.containsKey(firstRequiredKey);
        String missingKeyFormat = H7f96fc5e._se_v1("").intern();
        if (!hasFirstKey) {
            x4.f(missingKeyFormat, firstRequiredKey);
            return false;
        }

        String secondRequiredKey = H7f96fc5e._se_v1("").intern();
        if (!params.containsKey(secondRequiredKey)) {
            x4.f(missingKeyFormat, secondRequiredKey);
            return false;
        }

        String secondValue = params.get(secondRequiredKey);
        String requiredToken = H7f96fc5e._se_v1("").intern();
        if (!secondValue.contains(requiredToken)) {
            x4.f(H7f96fc5e._se_v1("").intern(), secondValue);
            return false;
        }

        x4.a(H7f96fc5e._se_v1("").intern(), secondValue);
        return true;
    }

    /**
     * check whether passed stat params is valid.
     *
     * @param params Map
     * @return Pair
     */
    public final Pair<Boolean, Boolean> checkParams(Map<String, String> params) {
        // Pair.first says the headers passed; Pair.second says whether another attempt is
        // worthwhile. Invalid headers or an unparsable code log the headers and return (false,
        // true), so run retries. A parsed non-zero code reports a type 1 failure and returns
        // (false, false), which ends the attempts. For example "0" passes, "7" stops with a
        // failure and "x" retries.
        if (!isValidParams(params)) {
            x4.a(H7f96fc5e._se_v1("").intern(), Process.myPid(), Process.myTid());
            String result = H7f96fc5e._se_v1("").intern();
            this.logMessage(1, result);
            if (params != null) {
                for (Map.Entry<String, String> e : params.entrySet()) {
                    String key = e.getKey();
                    String val = e.getValue();
                    x4.a(LogState.DEBUG, String.format(H7f96fc5e._se_v1("").intern(), key, val), new Object[0]);
                }
            }
            x4.a(LogState.DEBUG, result, new Object[0]);
            return new Pair<>(false, true);
        }

        int errId = -1;
        try {
            String codeKey = H7f96fc5e._se_v1("").intern();
            errId = Integer.parseInt(params.get(codeKey));
            x4.a(H7f96fc5e._se_v1("").intern(), errId, Process.myPid(), Process.myTid());
        } catch (Throwable e) {
            // errId is still -1 here, because parseInt threw before the assignment.
            this.logMessage(1, new StringBuilder(H7f96fc5e._se_v1("").intern()).append(Integer.toString(errId)).toString());
            return new Pair<>(false, true);
        }

        if (errId != 0) {
            onUploadResult(null, false, 1, vi.a(
                    H7f96fc5e._se_v1("").intern(),
                    errId
            ));
            return new Pair<>(false, false);
        }
        return new Pair<>(true, true);
    }

    /**
     * check whether server response is valid.
     *
     * @param data {@link byte[]}
     * @return Pair
     */
    public final Pair<Boolean, Boolean> checkResponse(byte[] data, StrategyBean strategyBean) {
        // Decodes the result of bi.a(data, 2) when that is non-null and the raw bytes otherwise. A
        // failed decode reports type 1, and a response rejected by handleResponse reports a type 2
        // failure; both return (false, false). An accepted response reports type 2 success and
        // returns (true, true).
        byte[] rawData = bi.a(data, 2);
        byte[] decodeData = rawData != null ? rawData : data;
        vf response = PacketUtils.decodeStrategy(decodeData, strategyBean, true);
        if (response == null) {
            onUploadResult(null, false, 1, H7f96fc5e._se_v1("").intern());
            return new Pair<>(false, false);
        }
        x4.a(H7f96fc5e._se_v1("").intern(), response.r, response.s == null ? 0 : response.s.length);
        boolean handleResult = this.handleResponse(response, this.appInfo, this.strategyManager);
        if (!handleResult) {
            onUploadResult(response, false, 2, H7f96fc5e._se_v1("").intern());
            return new Pair<>(false, false);
        }
        onUploadResult(response, true, 2, H7f96fc5e._se_v1("").intern());
        return new Pair<>(true, true);
    }

    /**
     * simple data check, make sure data valid and meet the condition.
     *
     * @param data   {@link byte[]}
     * @param params {@link Map}
     * @return Pair
     */
    public final Pair<Boolean, Boolean> checkData(byte[] data, Map<String, String> params) {
        // Null reply bytes only log and return (false, true), so run tries again without a failure
        // callback. An empty reply reports a type 1 failure and stops.
        if (data == null) {
            String dataBlankText = H7f96fc5e._se_v1("").intern();
            this.logMessage(1, dataBlankText);
            return new Pair<>(false, true);
        }
        x4.a(H7f96fc5e._se_v1("").intern(), data.length);
        if (data.length == 0) {
            this.onUploadResult(null, false, 1, H7f96fc5e._se_v1("").intern());
            if (params != null) {
                for (Map.Entry<String, String> e : params.entrySet()) {
                    x4.a(LogState.DEBUG, H7f96fc5e._se_v1("").intern(), e.getKey(), e.getValue());
                }
            }
            return new Pair<>(false, false);
        }
        return new Pair<>(true, true);
    }

    public void notifyUploadStart() {
        // When l2.s().z0 is set, neither the timestamp nor onUploadStart happens. Otherwise the
        // current time is saved under requestType and each non-null listener is told.
        if (!l2.s().z0) {
            this.sessionManager.saveTimestamp(this.requestType, System.currentTimeMillis());
            if (this.listener != null) {
                this.listener.onUploadStart(this.productId);
            }
            if (this.defaultListener != null) {
                this.defaultListener.onUploadStart(this.productId);
            }
        }
    }

    public void logMessage(int level, String message) {
        x4.b(H7f96fc5e._se_v1("").intern(), level, message);
    }

    public void addReceivedBytes(long receivedBytes) {
        this.bytesReceived += receivedBytes;
    }

    /**
     * success\failure upload callback
     *
     * @param response     {@link vf}
     * @param isUploadSuccess is upload success
     * @param type         such as {@link #TYPE_FAILURE}
     * @param message      message
     */
    public void onUploadResult(
            vf response,
            boolean isUploadSuccess,
            int type,
            String message) {
        String productNameHint;
        // Ids 630, 640, 830 and 840 get a fixed log label; any other id is logged as its decimal
        // value.
        switch (productId) {
            case 630:
                productNameHint = H7f96fc5e._se_v1("").intern();
                break;
            case 640:
                productNameHint = H7f96fc5e._se_v1("").intern();
                break;
            case 830:
                productNameHint = H7f96fc5e._se_v1("").intern();
                break;
            case 840:
                productNameHint = H7f96fc5e._se_v1("").intern();
                break;
            default:
                productNameHint = String.valueOf(productId);
                break;
        }
        if (isUploadSuccess) {
            x4.d(H7f96fc5e._se_v1("").intern(), productNameHint);
        } else {
            x4.b(H7f96fc5e._se_v1("").intern(), type, productNameHint, message);
        }
        // The same condition as in notifyUploadStart gates the stored total and the callbacks. The
        // total changes only when this run moved bytes: a stored 1000 with 300 sent and 200
        // received saves 1500 in the slot chosen by isRealTime. Both listeners get the same
        // arguments and the current time.
        if (!l2.s().z0) {
            if (this.bytesSent + this.bytesReceived > 0) {
                long realBytesSent = this.sessionManager.readSize(isRealTime) + this.bytesSent + this.bytesReceived;
                this.sessionManager.saveSize(realBytesSent, isRealTime);
            }
            if (this.listener != null) {
                this.listener.a(this.productId, response, this.bytesSent, this.bytesReceived,
                        isUploadSuccess, message, H7f96fc5e._se_v1("").intern(),
                        System.currentTimeMillis()
                );
            }
            if (this.defaultListener != null) {
                this.defaultListener.a(this.productId, response,
                        this.bytesSent, this.bytesReceived,
                        isUploadSuccess, message, H7f96fc5e._se_v1("").intern(),
                        System.currentTimeMillis());
            }
        }
    }

    /**
     * Counts one request and its bytes. run resets these at its start, so onUploadResult adds only
     * this run's bytes to the stored total.
     */
    public void recordSent(String eventUrl, long sendBytes, String method) {
        this.sendCount++;
        this.bytesSent += sendBytes;
    }

    /**
     * Returns false for a null response, a non-zero response.q, or code 510 without a decodable
     * payload; any other response returns true after the updates below. A non-blank response.w
     * that differs from l2.s().w() is saved through DatabaseManager and passed to devInfo.l, and
     * failures there are only logged. devInfo.u is then copied from the response.
     */
    public boolean handleResponse(vf response, l2 devInfo, pg strategyManager) {
        if (response == null) {
            x4.f(H7f96fc5e._se_v1("").intern(), new Object[0]);
            return false;
        }
        if (response.q != 0) {
            x4.b(H7f96fc5e._se_v1("").intern(), response.q);
            return false;
        }
        try {
            if (!bi.c(response.w) &&
                    !l2.s().w().equals(response.w)) {
                DatabaseManager.getInstance()
                        .saveBytesAsync(pg.f, H7f96fc5e._se_v1("").intern(), response.w.getBytes(H7f96fc5e._se_v1("").intern()), null, true);
                devInfo.l(response.w);
            }
        } catch (Throwable e) {
            x4.b(e);
        }
        devInfo.u = response.u;
        // For code 510 the payload s is decoded as bg and handed to strategyManager.a; a null
        // payload or a failed decode counts the response as rejected.
        if (response.r == 510) {
            byte[] rawData = response.s;
            if (rawData == null) {
                x4.b(H7f96fc5e._se_v1("").intern(), response.r);
                return false;
            }
            bg remoteResponse = PacketUtils.decodeStruct(rawData, bg.class);
            if (remoteResponse == null) {
                x4.b(H7f96fc5e._se_v1("").intern(), response.r);
                return false;
            }
            strategyManager.a(remoteResponse);
        }
        return true;
    }

    // ==========================================
    // Server Upload
    // ==========================================

    /**
     * Checks the server reply of one attempt.
     *
     * @param data   response bytes
     * @param params response headers
     * @return {@code true} if another attempt should be made
     */
    public boolean checkUpload(byte[] data, Map<String,String> params, StrategyBean strategyBean) {
        // Returns the second value of the first failing check, or false when all pass. true means
        // only try again, and a successful upload returns false.
        Pair<Boolean, Boolean> checkData = checkData(data, params);
        if (!checkData.first) return checkData.second;
        Pair<Boolean, Boolean> checkParams = checkParams(params);
        if (!checkParams.first) return checkParams.second;
        Pair<Boolean, Boolean> checkResponse = checkResponse(data, strategyBean);
        if (!checkResponse.first) return checkResponse.second;
        return false;
    }

    public Map<String, String> buildHeaders() {
        // Order matters. The four app headers go in first, so extraParams can replace them. The
        // product id, the flag "1", the platform tag and the strategy version go in after
        // extraParams and win over entries with the same keys.
        Map<String, String> headerMap = new HashMap<>(10);
        String fixedKey = H7f96fc5e._se_v1("").intern();
        String fixedValue = H7f96fc5e._se_v1("").intern();
        headerMap.put(fixedKey, fixedValue);
        String uidKey = H7f96fc5e._se_v1("").intern();
        String uidValue = this.appInfo.e();
        headerMap.put(uidKey, uidValue);
        String procKey = H7f96fc5e._se_v1("").intern();
        String procName = this.appInfo.e;
        headerMap.put(procKey, procName);
        String versionKey = H7f96fc5e._se_v1("").intern();
        String versionName = this.appInfo.F;
        headerMap.put(versionKey, versionName);
        if (this.extraParams != null) {
            headerMap.putAll(this.extraParams);
        }
        String productIdKey = H7f96fc5e._se_v1("").intern();
        String productIdValue = Integer.toString(this.productId);
        headerMap.put(productIdKey, productIdValue);
        String flagKey = H7f96fc5e._se_v1("").intern();
        String flagValue = Byte.toString((byte) 1);
        headerMap.put(flagKey, flagValue);
        String platformKey = H7f96fc5e._se_v1("").intern();
        String platformTag = this.appInfo.k;
        headerMap.put(platformKey, platformTag);
        String strategyKey = H7f96fc5e._se_v1("").intern();
        String strategyVer = Long.toString(this.strategyManager.c().m);
        headerMap.put(strategyKey, strategyVer);
        return headerMap;
    }

    /**
     * The checks run in a fixed order and the first failing one's message is returned; null means
     * run may go on. A null network type name comes first, then null or empty data, then a missing
     * helper, then a null strategy.
     */
    public String checkPreconditions() {
        if (DeviceStatsUtil.getNetworkTypeName(this.context) == null) {
            String ctxError = H7f96fc5e._se_v1("").intern();
            return ctxError;
        }
        if (this.data == null || this.data.length == 0) {
            String dataError = H7f96fc5e._se_v1("").intern();
            return dataError;
        }
        if (this.context == null || this.appInfo == null || this.strategyManager == null || this.requestSender == null) {
            String invalidState = H7f96fc5e._se_v1("").intern();
            return invalidState;
        }
        StrategyBean currentStrategy = this.strategyManager.c();
        if (currentStrategy == null) {
            String emptyStrategy = H7f96fc5e._se_v1("").intern();
            return emptyStrategy;
        }
        return null;
    }

    // ==========================================
    // Core Logic
    // ==========================================

    @Override
    public void run() {
        try {
            // The counters are reset so the totals given to onUploadResult cover this run only.
            this.sendCount = 0;
            this.bytesSent = 0;
            this.bytesReceived = 0;

            String preCheckMessage = this.checkPreconditions();
            if (preCheckMessage != null) {
                // Failures here and after bi.b end the run with a type 0 failure before any
                // request or onUploadStart.
                onUploadResult(null, false, 0, preCheckMessage);
                return;
            }
            byte[] encryptData = bi.b(this.data, 2);
            if (encryptData == null) {
                onUploadResult(
                        null,
                        false,
                        0,
                        H7f96fc5e._se_v1("").intern()
                );
                return;
            }
            // The headers and the strategy are taken once and reused for every attempt.
            Map<String, String> headers = buildHeaders();
            notifyUploadStart();
            String baseFileName = this.fileName;
            StrategyBean strategyBean = this.strategyManager.c();

            int failType = 0;
            for (int i = 0; i < this.retryCount; i++) {
                failType = 1;
                // Before each attempt after the first, bi.c is called with retryIntervalMs. With
                // the default retryCount of 2 the second attempt is the last and switches to
                // fallbackName; with 3, only the third does.
                if (i > 0) {
                    x4.f(
                            H7f96fc5e._se_v1("").intern(),
                            i + 1
                    );
                    bi.c(this.retryIntervalMs);
                    // the last attempt uses the fallback name
                    if (i == this.retryCount - 1) {
                        x4.f(
                                H7f96fc5e._se_v1("").intern(),
                                this.fallbackName
                        );
                        baseFileName = this.fallbackName;
                    }
                }
                x4.a(H7f96fc5e._se_v1("").intern(), encryptData.length);
                // Each attempt gets its name from appendUuid, so the request names differ even
                // when the base name repeats.
                baseFileName = appendUuid(baseFileName);
                x4.a(H7f96fc5e._se_v1("").intern(), baseFileName, this.productId, Process.myPid(), Process.myTid());
                byte[] rawResponse = this.requestSender.request(
                        baseFileName, encryptData, this, headers);
                // requestSender.responseHeaders is read after request returns, as the headers of
                // this reply.
                boolean shouldRetry = this.checkUpload(rawResponse, this.requestSender.responseHeaders, strategyBean);
                if (!shouldRetry) return;
            }
            // Reached only when every attempt asked for a retry. failType is 1 once the loop has
            // run and stays 0 when retryCount is 0 or less.
            this.onUploadResult(null,
                    false,
                    failType,
                    H7f96fc5e._se_v1("").intern()
            );
        } catch (Throwable e) {
            // Any Throwable ends the run; it is printed only when x4.b returns false.
            if (!x4.b(e)) e.printStackTrace();
        }
    }
}
