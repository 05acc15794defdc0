/*
 * Logs the outcome of an event report and passes it on to an optional report callback. The
 * callback method logs first, then compares the result string against fixed values in order and
 * calls the matching callback method. Every failure while logging or notifying is caught here, so
 * a bad format string or a throwing callback never reaches the reporting code.
 */
package com.tencent.bugly.proguard;

import apkmanager.stringen.v1.H7f96fc5e;

import com.tencent.bugly.common.reporter.IReporter;
import com.tencent.bugly.common.reporter.data.ReportData;
import com.tencent.rmonitor.common.logger.Logger;

import java.util.Locale;

public class ph {

    public static final String a = "";
    public static final String b = "";
    public static final String c = "";
    public static final String d = "";
    public static final String e = "";

    /**
     * Writes one info line with the event key, the total count and the report data; anything
     * thrown while formatting or logging is dropped.
     */
    public static void a(String eventKey, String totalEventCount, ReportData reportData) {
        try {
            Logger.INSTANCE.i(H7f96fc5e._se_v1("").intern(), String.format(Locale.getDefault(), H7f96fc5e._se_v1("").intern(), eventKey, totalEventCount, reportData));
        } catch (Throwable e) {
        }
    }

    // 先记录日志，再按上报结果通知 callback
    public static void a(IReporter.ReportCallback callback, String result, ReportData reportData, int eventCount, String errorMessage, int totalEventCount) {
        // The same result string drives the log line and the callback, so both always describe the
        // same outcome.
        a(result, reportData, eventCount, errorMessage, totalEventCount);
        // With a null callback the call only logs.
        if (callback != null) {
            try {
                // The first matching value wins; a result matching none of the four values calls
                // no callback.
                if (H7f96fc5e._se_v1("").intern().equals(result)) {
                    // The database id is a long cast to int, so ids beyond the int range wrap.
                    callback.onSuccess((int) reportData.getDbId(), totalEventCount);
                } else if (H7f96fc5e._se_v1("").intern().equals(result)) {
                    callback.onFailure(eventCount, errorMessage, (int) reportData.getDbId(), totalEventCount);
                } else if (H7f96fc5e._se_v1("").intern().equals(result)) {
                    callback.onBlocked((int) reportData.getDbId());
                } else if (H7f96fc5e._se_v1("").intern().equals(result)) {
                    callback.onCached();
                }
            } catch (Throwable e) {
                // A callback that throws is logged here and not rethrown to the reporter.
                Logger.INSTANCE.exception(H7f96fc5e._se_v1("").intern(), H7f96fc5e._se_v1("").intern(), e);
            }
        }
    }

    /**
     * Only three result values produce a log line; any other result is silently ignored.
     */
    public static void a(String result, ReportData reportData, int eventCount, String errorMessage, int totalEventCount) {
        boolean matchesFirstResult;
        try {
            matchesFirstResult = H7f96fc5e._se_v1("").intern().equals(result);
        } catch (Throwable e) {
            // If even the first comparison throws, nothing is logged.
            return;
        }
        String tag = H7f96fc5e._se_v1("").intern();
        try {
            if (matchesFirstResult) {
                // All three branches pass the same arguments (event count, error message, total
                // count, report data) and differ only in the format string.
                Logger.INSTANCE.i(tag, String.format(Locale.getDefault(), H7f96fc5e._se_v1("").intern(), Integer.valueOf(eventCount), errorMessage, Integer.valueOf(totalEventCount), reportData));
            } else if (H7f96fc5e._se_v1("").intern().equals(result)) {
                Logger.INSTANCE.i(tag, String.format(Locale.getDefault(), H7f96fc5e._se_v1("").intern(), Integer.valueOf(eventCount), errorMessage, Integer.valueOf(totalEventCount), reportData));
            } else if (H7f96fc5e._se_v1("").intern().equals(result)) {
                Logger.INSTANCE.i(tag, String.format(Locale.getDefault(), H7f96fc5e._se_v1("").intern(), Integer.valueOf(eventCount), errorMessage, Integer.valueOf(totalEventCount), reportData));
            }
        } catch (Throwable e) {
        }
    }
}
