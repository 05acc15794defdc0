/*
 * Builds one JSON report from the given record and file path, then queues it and sends it.
 * reportFile fills a metadata object with process, device and record values. It then builds a
 * second object keyed by the stack-item types present and wraps both in a payload from
 * ReportJsonFactory. That payload goes into a ReportData, which is handed to ReportDispatcher and
 * then to ReporterMachine.
 */
package com.tencent.bugly.proguard;

import apkmanager.stringen.v1.H7f96fc5e;

import com.tencent.bugly.common.reporter.data.ReportData;
import com.tencent.bugly.common.reporter.data.ReportStrategy;
import com.tencent.rmonitor.base.meta.BaseInfo;
import com.tencent.rmonitor.base.reporter.ReporterMachine;
import com.tencent.rmonitor.common.logger.Logger;
import com.tencent.rmonitor.common.util.AppInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class ReportUploader {
    public static final String reportKey1 = "";
    public static final String reportKey2 = "";
    public static final String reportKey3 = "";
    public static final String reportKey4 = "";
    public static final String reportKey5 = "";
    public static final String reportKey6 = "";
    public static final String reportKey7 = "";
    public static final String reportKey8 = "";
    public static final String reportKey9 = "";
    public static final String reportKey10 = "";

    /**
     * A JSONException is logged with its message and swallowed, and then nothing is dispatched.
     */
    public void reportFile(k6 crashInfo, String filePath) {
        String logTag = H7f96fc5e._se_v1("").intern();
        try {
            JSONObject metaJson = ReportJsonFactory.createJson();
            metaJson.put(H7f96fc5e._se_v1("").intern(), AppInfo.obtainProcessName(BaseInfo.app));
            metaJson.put(H7f96fc5e._se_v1("").intern(), BaseInfo.is64Bit);
            metaJson.put(H7f96fc5e._se_v1("").intern(), filePath);
            metaJson.put(H7f96fc5e._se_v1("").intern(), AppState.getState());
            metaJson.put(H7f96fc5e._se_v1("").intern(), crashInfo.getDescription());
            metaJson.put(H7f96fc5e._se_v1("").intern(), DeviceInfo.getFdLimit());
            metaJson.put(H7f96fc5e._se_v1("").intern(), DeviceInfo.countFds());
            metaJson.put(H7f96fc5e._se_v1("").intern(), DeviceInfo.typeName(crashInfo.getStatusCode()));
            metaJson.put(H7f96fc5e._se_v1("").intern(), crashInfo.getTimestamp());
            // Each type puts a fixed key, so repeated items of one type overwrite the same entry;
            // the object records which of types 1 to 4 occurred, not how many times.
            JSONObject stackMap = new JSONObject();
            for (EventRecord item : crashInfo.getStackItems()) {
                switch (item.getType()) {
                    case 1:
                        stackMap.put(H7f96fc5e._se_v1("").intern(), H7f96fc5e._se_v1("").intern());
                        break;
                    case 2:
                        stackMap.put(H7f96fc5e._se_v1("").intern(), H7f96fc5e._se_v1("").intern());
                        break;
                    case 3:
                        stackMap.put(H7f96fc5e._se_v1("").intern(), H7f96fc5e._se_v1("").intern());
                        break;
                    case 4:
                        stackMap.put(H7f96fc5e._se_v1("").intern(), H7f96fc5e._se_v1("").intern());
                        break;
                    default:
                        Logger.INSTANCE.e(logTag, H7f96fc5e._se_v1("").intern());
                        // continue applies to the enclosing loop: an unknown type is logged and
                        // skipped.
                        continue;
                }
            }
            JSONObject payload = ReportJsonFactory.createReportJson(BaseInfo.app, H7f96fc5e._se_v1("").intern(), H7f96fc5e._se_v1("").intern(), BaseInfo.userMeta);
            payload.put(H7f96fc5e._se_v1("").intern(), metaJson);
            payload.put(H7f96fc5e._se_v1("").intern(), stackMap);
            payload.put(H7f96fc5e._se_v1("").intern(), 1);
            ReportData reportData = new ReportData(BaseInfo.userMeta.uin, 1, H7f96fc5e._se_v1("").intern(), payload);
            // Sets the upload strategy of this report to the UPLOAD_WIFI value.
            reportData.getReportStrategy().setUploadStrategy(ReportStrategy.UploadStrategy.UPLOAD_WIFI);
            reportData.addFile(filePath, true, true);
            reportData.setShouldRecordLinkData(true);
            // Both appends run before reportNow is called on the same ReportData.
            ReportDispatcher.getInstance().appendPluginData(false, reportData);
            ReportDispatcher.getInstance().appendReportData(reportData);
            ReporterMachine.INSTANCE.reportNow(reportData, null);
        } catch (JSONException e) {
            Logger.INSTANCE.e(logTag, H7f96fc5e._se_v1("").intern() + e.getMessage());
        }
    }
}
