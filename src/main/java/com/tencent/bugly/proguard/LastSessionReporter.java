/*
 * The shared instance works once per process. reportOnce marks itself reported and, only while
 * PerfMonitor monitoring is on, copies the previous session's stats and builds process info from
 * them with buildProcessInfo. It then sends either a ReportData built from base params, optional
 * ids and that process info, or, when buildProcessInfo returns null, an SLA event made by
 * reportSla from the main sample. After either path, and after a caught failure,
 * PerfMonitor.persistFlag(false) is called.
 */
package com.tencent.bugly.proguard;

import android.app.Application;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringLookup;

import com.tencent.bugly.common.meta.UserMeta;
import com.tencent.bugly.common.reporter.IReporter;
import com.tencent.bugly.common.reporter.data.ReportData;
import com.tencent.bugly.common.reporter.data.ReportStrategy;
import com.tencent.rmonitor.base.meta.BaseInfo;
import com.tencent.rmonitor.base.reporter.ReporterMachine;
import com.tencent.rmonitor.common.logger.Logger;
import com.tencent.rmonitor.common.util.AppInfo;

import org.json.JSONException;
import org.json.JSONObject;

// Reports the previous session's process info once; falls back to an SLA event
// when no process info is available.
public class LastSessionReporter {

    public static final String EMPTY_STRING = "";
    /**
     * Base of the SLA event code; reportSla adds the OR of the FLAG_ bits to it.
     */
    public static final int BASE_CODE = 200000;
    /**
     * Each FLAG_ constant is a separate bit, so several conditions combine in one code. FLAG_64BIT
     * and FLAG_NOT_64BIT never appear together, because each depends on a different value of
     * BaseInfo.is64Bit.
     */
    public static final int FLAG_CLOCK_ZERO = 0x00000001;
    public static final int FLAG_NOT_64BIT = 0x00000002;
    public static final int FLAG_64BIT = 0x00000004;
    public static final int FLAG_SIZE_ZERO = 0x00000008;
    public static LastSessionReporter instance;

    /**
     * Set before any work in reportOnce, so later calls return at once even when the first one
     * failed or monitoring was off.
     */
    public boolean reported = false;

    /**
     * Lazy creation with a second check inside the class lock, so concurrent first callers share
     * one instance.
     */
    public static LastSessionReporter getInstance() {
        if (instance == null) {
            synchronized (LastSessionReporter.class) {
                if (instance == null) {
                    instance = new LastSessionReporter();
                }
            }
        }
        return instance;
    }

    /**
     * Returns null when statsInfo is not valid; reportOnce takes that as the cue to send the SLA
     * event instead. Otherwise the template is filled with the process name and is64Bit, and then
     * statsInfo writes its own fields into it.
     */
    public JSONObject buildProcessInfo(SessionInfo statsInfo) throws JSONException {
        JSONObject processInfo = null;
        if (statsInfo.isValid()) {
            processInfo = ReportJsonFactory.createJson(ReportJsonFactory.PROCESS_INFO_TEMPLATE);
            processInfo.put(StringLookup._se_v1("").intern(), AppInfo.obtainProcessName(BaseInfo.app));
            processInfo.put(StringLookup._se_v1("").intern(), BaseInfo.is64Bit);

            statsInfo.writeTo(processInfo);
            Logger.INSTANCE.i(StringLookup._se_v1("").intern(), StringLookup._se_v1("").intern() + processInfo);
        }
        return processInfo;
    }

    public final void reportSla(SlaSample sample) {
        // Example: cpu 0, rss 0 on a 64-bit build and pss 500 set FLAG_CLOCK_ZERO and FLAG_64BIT.
        // flag is then 1|4 = 5 and the event code is "200005"; with all three values positive the
        // code is "200000".
        int flag = 0x00000000;
        final long cpu = sample.getCpu();
        if (cpu <= 0) {
            flag = flag | FLAG_CLOCK_ZERO;
        }
        final long rss64 = sample.getRss();
        if (rss64 <= 0 && BaseInfo.is64Bit == true) {
            flag = flag | FLAG_64BIT;
        }
        if (rss64 <= 0 && BaseInfo.is64Bit == false) {
            flag = flag | FLAG_NOT_64BIT;
        }
        final long pss = sample.getPss();
        if (pss <= 0) {
            flag = flag | FLAG_SIZE_ZERO;
        }

        final String EVENT_CODE = String.valueOf(BASE_CODE + flag);

        final String userMeta = ReportJsonFactory.toUserMetaString(BaseInfo.userMeta);
        final String separator = StringLookup._se_v1("").intern();
        // The message carries the three raw values in cpu, rss, pss order, joined by the
        // separator, so the actual readings travel beside the flag bits.
        final String enCodeMsg = cpu + separator + rss64 + separator + pss;
        final String enName = StringLookup._se_v1("").intern();
        final String enVersion = StringLookup._se_v1("").intern();

        com.tencent.rmonitor.sla.ParamReporter.report(enName, enVersion, EVENT_CODE, userMeta, enCodeMsg);
    }

    /**
     * Only non-empty ids are written; a null or empty baseId or contextId leaves that key out of
     * logcontent.
     */
    public void putOptionalFields(JSONObject logcontent, SessionInfo lastSession) throws JSONException {
        if (!TextUtils.isEmpty(lastSession.getBaseId())) {
            logcontent.put(StringLookup._se_v1("").intern(), lastSession.getBaseId());
        }
        if (!TextUtils.isEmpty(lastSession.getContextId())) {
            logcontent.put(StringLookup._se_v1("").intern(), lastSession.getContextId());
        }
    }

    public void reportOnce() {
        if (reported == false) {
            reported = true;
            // With monitoring off, nothing is sent and persistFlag is not called, yet reported
            // stays true.
            if (PerfMonitor.getInstance().isMonitorEnabled()) {
                try {
                    SessionInfo lastMonitor = PerfMonitor.getInstance().copyStatsPrevious();

                    JSONObject processInfo = buildProcessInfo(lastMonitor);
                    if (processInfo != null) {
                        Application app = BaseInfo.app;
                        UserMeta userMeta = BaseInfo.userMeta;
                        JSONObject logcontent = ReportJsonFactory.buildBaseParams(app, StringLookup._se_v1("").intern(), StringLookup._se_v1("").intern(), userMeta);
                        putOptionalFields(logcontent, lastMonitor);
                        logcontent.put(StringLookup._se_v1("").intern(), processInfo);

                        // The ReportData is built from userMeta.uin, 1 and the logcontent, and its
                        // strategy is set to UPLOAD_ANY before reportNow. The callback below only
                        // logs each outcome; nothing is retried here.
                        ReportData reportData = new ReportData(userMeta.uin, 1, StringLookup._se_v1("").intern(), logcontent);
                        ReportStrategy strategy = reportData.getReportStrategy();
                        strategy.setUploadStrategy(ReportStrategy.UploadStrategy.UPLOAD_ANY);

                        ReporterMachine.INSTANCE.reportNow(reportData, new IReporter.ReportCallback() {

                            @Override
                            public void onCached() {
                                Logger.INSTANCE.d(StringLookup._se_v1("").intern(), StringLookup._se_v1("").intern());
                            }

                            @Override
                            public void onSuccess(int status, int code) {
                                Logger.INSTANCE.d(StringLookup._se_v1("").intern(), StringLookup._se_v1("").intern());
                            }

                            @Override
                            public void onFailure(int status, String message, int type, int recommandSecond) {
                                Logger.INSTANCE.e(StringLookup._se_v1("").intern(), StringLookup._se_v1("").intern() + status + StringLookup._se_v1("").intern() + message);
                            }

                            @Override
                            public void onBlocked(int type) {
                                Logger.INSTANCE.d(StringLookup._se_v1("").intern(), StringLookup._se_v1("").intern());
                            }
                        });
                    } else {
                        // buildProcessInfo returned null because the stats were not valid, so the
                        // main sample's values go out as an SLA event instead.
                        reportSla(lastMonitor.getMainSample());
                    }

                } catch (Throwable e) {
                    // The Throwable is logged to both Logger and LogUtil2. persistFlag is outside
                    // the try, so it still runs.
                    Logger.INSTANCE.exception(StringLookup._se_v1("").intern(), e);
                    LogUtil2.log(StringLookup._se_v1("").intern(), e.toString());
                }
                PerfMonitor.getInstance().persistFlag(false);
            }
        }
    }
}
