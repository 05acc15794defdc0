/*
 * Builds and submits a heap-dump report once a dump has finished. Failed dumps are dropped with a
 * log line. Otherwise reportDump gathers process, scene, activity and heap figures into an
 * attributes object and the dump file's name into a second object. It wraps both in the parameters
 * made by ReportJsonFactory, attaches the zip archive, and hands the result to ReportDispatcher
 * and ReporterMachine. Any exception while building or sending is logged and swallowed, so a
 * caller never sees a failure.
 */
package com.tencent.bugly.proguard;

import android.app.Application;

import apkmanager.stringen.v1.StringLookup;

import com.tencent.bugly.common.meta.UserMeta;
import com.tencent.bugly.common.reporter.data.ReportData;
import com.tencent.bugly.common.reporter.data.ReportStrategy;
import com.tencent.rmonitor.base.config.ConfigProxy;
import com.tencent.rmonitor.base.meta.BaseInfo;
import com.tencent.rmonitor.base.meta.DumpResult;
import com.tencent.rmonitor.base.reporter.ReporterMachine;
import com.tencent.rmonitor.common.logger.Logger;
import com.tencent.rmonitor.common.util.AppInfo;

import java.io.File;

import org.json.JSONObject;

public class DumpReporter {
    public static final String TAG = "";
    public static final int PERCENT = 100;

    /**
     * str is stored unchanged as one attribute. dumpResult must be non-null because its success
     * flag is read before the try block.
     */
    public void reportDump(DumpResult dumpResult, String str) {
        String pluginName = StringLookup._se_v1("").intern();
        boolean success = dumpResult.success;
        String tag = StringLookup._se_v1("").intern();
        if (!success) {
            Logger.INSTANCE.e(tag, StringLookup._se_v1("").intern());
            return;
        }
        try {
            JSONObject attributes = ReportJsonFactory.createAttributes();
            attributes.put(StringLookup._se_v1("").intern(), AppInfo.obtainProcessName(BaseInfo.app));
            attributes.put(StringLookup._se_v1("").intern(), BaseInfo.is64Bit);
            String zipFilePath = dumpResult.zipFilePath;
            attributes.put(StringLookup._se_v1("").intern(), zipFilePath);
            attributes.put(StringLookup._se_v1("").intern(), ActivitySceneTracker.getCurrentSceneName());
            attributes.put(StringLookup._se_v1("").intern(), ActivitySceneTracker.getCurrentActivitySimpleName());
            // The plugin config count is read as a percentage of the maximum heap. Multiplying
            // before dividing keeps precision: count 80 with maxMemory 536870912 gives 42949672960
            // / 100 = 429496729 after integer truncation.
            long thresholdPercent = (long) ConfigProxy.INSTANCE.getConfig().getPluginConfig(pluginName).config.count;
            long maxMemory = Runtime.getRuntime().maxMemory();
            long threshold = (thresholdPercent * maxMemory) / 100;
            attributes.put(StringLookup._se_v1("").intern(), threshold);
            attributes.put(StringLookup._se_v1("").intern(), maxMemory);
            attributes.put(StringLookup._se_v1("").intern(), ProcessNameReader.read());
            attributes.put(StringLookup._se_v1("").intern(), str);
            String hprofPath = dumpResult.hprofPath;
            JSONObject hprofInfo = new JSONObject();
            // Only the file name is kept, because lastIndexOf plus one skips the separator. So
            // /data/dump/a.hprof becomes a.hprof, and a path with no separator gives index 0 and
            // is kept whole. A null hprofPath throws and ends in the catch.
            hprofInfo.put(StringLookup._se_v1("").intern(), hprofPath.substring(hprofPath.lastIndexOf(File.separator) + 1));
            Application app = BaseInfo.app;
            String category = StringLookup._se_v1("").intern();
            UserMeta userMeta = BaseInfo.userMeta;
            JSONObject params = ReportJsonFactory.createReportParams(app, category, pluginName, userMeta);
            params.put(StringLookup._se_v1("").intern(), attributes);
            params.put(StringLookup._se_v1("").intern(), hprofInfo);
            ReportData reportData = new ReportData(userMeta.uin, 1, StringLookup._se_v1("").intern(), params);
            // The attached zip is limited to the Wi-Fi upload strategy. The same ReportData then
            // goes to both dispatcher append calls and to the immediate reportNow send.
            reportData.getReportStrategy().setUploadStrategy(ReportStrategy.UploadStrategy.UPLOAD_WIFI);
            reportData.addFile(zipFilePath, true, true);
            reportData.setShouldRecordLinkData(true);
            ReportDispatcher.InstanceHolder.getInstance().appendReportData(reportData);
            ReportDispatcher.InstanceHolder.getInstance().appendPluginData(false, reportData);
            ReporterMachine.INSTANCE.reportNow(reportData, null);
        } catch (Throwable throwable) {
            Logger.INSTANCE.exception(tag, throwable);
        }
    }
}
