/*
 * Collects page-launch timings and sends them as one report. Callers pass either a list, which is
 * reported on the calling thread, or a map, which is filtered on the monitor thread before the
 * same reportPageLaunches path runs. A launch counts only when its resume time is after its create
 * time, and rejected ones are logged with their duration and activity name. The report carries
 * default attributes plus the process name and a JSON array built from each launch's toJson.
 */
package com.tencent.bugly.proguard;

import apkmanager.stringen.v1.StringLookup;

import com.tencent.bugly.common.reporter.data.ReportData;
import com.tencent.bugly.common.thread.ThreadManager;
import com.tencent.rmonitor.base.meta.BaseInfo;
import com.tencent.rmonitor.base.reporter.ReporterMachine;
import com.tencent.rmonitor.common.logger.Logger;
import com.tencent.rmonitor.common.util.AppInfo;
import com.tencent.rmonitor.pagelaunch.PageLaunchInfo;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class PageLaunchReporter {
    public static final String TAG = "";

    public static void submitPageLaunches(ArrayList arrayList) {
        reportPageLaunches(arrayList);
    }

    /**
     * An empty map only logs. Otherwise the filtering is posted to the monitor thread with no
     * delay, so this method returns before the report is built.
     */
    public static void submitPageLaunchMap(final ConcurrentHashMap<Integer, PageLaunchInfo> concurrentHashMap) {
        if (concurrentHashMap.isEmpty()) {
            Logger.INSTANCE.i(StringLookup._se_v1("").intern(), StringLookup._se_v1("").intern());
        } else {
            ThreadManager.runInMonitorThread(new Runnable() {
                public final void run() {
                    ArrayList<PageLaunchInfo> arrayList = new ArrayList<>();
                    // Iterating the key set of a ConcurrentHashMap does not throw if other threads
                    // change the map meanwhile. Entries added during the loop may or may not be
                    // seen.
                    for (Integer num : ((AbstractMap<Integer, PageLaunchInfo>) concurrentHashMap).keySet()) {
                        PageLaunchInfo info = concurrentHashMap.get(num);
                        if (PageLaunchReporter.isValidLaunch(info)) {
                            arrayList.add(info);
                        } else {
                            Logger logger = Logger.INSTANCE;
                            String[] strArr = new String[2];
                            // Example: created at 1000 and resumed at 1000 gives 0. That launch
                            // fails isValidLaunch and is logged here instead of reported.
                            String message = new StringBuilder(StringLookup._se_v1("").intern()).append(info.resumeUptimeMillis - info.createUptimeMillis).append(StringLookup._se_v1("").intern()).append(info.activityName).toString();
                            strArr[0] = StringLookup._se_v1("").intern();
                            strArr[1] = message;
                            logger.i(strArr);
                        }
                    }
                    PageLaunchReporter.reportPageLaunches(arrayList);
                }
            }, 0L);
        }
    }

    public static boolean shouldReport(PageLaunchInfo info) {
        return isValidLaunch(info);
    }

    /**
     * An empty list logs and returns without a report, and a null result from createReportParams
     * ends silently. Null elements are skipped when building the array, and any exception is
     * logged with the tag.
     */
    public static void reportPageLaunches(ArrayList<PageLaunchInfo> arrayList) {
        String pluginName = StringLookup._se_v1("").intern();
        String tag = StringLookup._se_v1("").intern();
        try {
            if (arrayList.isEmpty()) {
                Logger.INSTANCE.i(tag, StringLookup._se_v1("").intern());
                return;
            }
            JSONObject params = ReportJsonFactory.createReportParams(BaseInfo.app, StringLookup._se_v1("").intern(), pluginName, BaseInfo.userMeta);
            if (params != null) {
                JSONObject attributes = ReportJsonFactory.createAttributesFrom(ReportJsonFactory.DEFAULT_ATTRIBUTES);
                attributes.put(StringLookup._se_v1("").intern(), AppInfo.obtainProcessName(BaseInfo.app));
                params.put(StringLookup._se_v1("").intern(), attributes);
                JSONArray jSONArray = new JSONArray();
                for (PageLaunchInfo next : arrayList) {
                    if (next != null) {
                        jSONArray.put(next.toJson());
                    }
                }
                JSONObject jSONObject = new JSONObject();
                jSONObject.put(StringLookup._se_v1("").intern(), jSONArray);
                params.put(StringLookup._se_v1("").intern(), jSONObject);
                ReportData reportData = new ReportData(BaseInfo.userMeta.uin, 1, pluginName, params);
                // The data goes to the dispatcher with true here, unlike the heap-dump report, and
                // is then sent at once.
                ReportDispatcher.InstanceHolder.getInstance().appendPluginData(true, reportData);
                ReporterMachine.INSTANCE.reportNow(reportData, null);
            }
        } catch (Throwable throwable) {
            Logger.INSTANCE.exception(tag, StringLookup._se_v1("").intern(), throwable);
        }
    }

    /**
     * Null is rejected, and equal timestamps count as invalid because the comparison is strict. So
     * create 1000 with resume 1250 passes, and resume 1000 does not.
     */
    public static boolean isValidLaunch(PageLaunchInfo info) {
        if (info == null) {
            return false;
        }
        if (info.resumeUptimeMillis > info.createUptimeMillis) {
            return true;
        }
        return false;
    }
}
