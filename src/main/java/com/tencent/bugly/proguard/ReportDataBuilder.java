/*
 * Turns a list of crash records into a report payload and hands it off for upload. The constructor
 * captures screen size and density once and prepares the path of a scratch report file, both
 * reused by every later buildReport call. buildReport assembles an environment object and a
 * content object; batches of up to 100 records are embedded inline as a JSON array and marked for
 * Wi-Fi upload, while larger batches are written to that file, zipped and referenced by path, with
 * upload deferred to the next launch. Failures are logged and give a null result.
 */
package com.tencent.bugly.proguard;

import android.hardware.display.DisplayManager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import apkmanager.stringen.v1.H7f96fc5e;

import com.tencent.bugly.common.reporter.data.ReportData;
import com.tencent.bugly.common.reporter.data.ReportStrategy;
import com.tencent.bugly.common.utils.AndroidVersion;
import com.tencent.rmonitor.base.meta.BaseInfo;
import com.tencent.rmonitor.base.reporter.ReporterMachine;
import com.tencent.rmonitor.common.logger.Logger;
import com.tencent.rmonitor.common.util.AppInfo;
import com.tencent.rmonitor.common.util.FileUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ReportDataBuilder {

    public static final String EMPTY_TAG = "";
    /**
     * Count at which buildReport switches from inline JSON to a zipped file: 100 records stay
     * inline, 101 go to a file.
     */
    public static final int MAX_BATCH_SIZE = 100;
    public static final String EMPTY_TEXT = "";


    /**
     * Hold -1 if reading the display threw, and 0 if the display service was unavailable, since
     * the metrics object then keeps its defaults.
     */
    public int densityDpi;
    public int screenWidth;
    public int screenHeight;
    /**
     * Absolute path of the scratch JSON file that writeAndZipReport overwrites on each call; set
     * once by initReportFile.
     */
    public String reportFilePath;

    public ReportDataBuilder() {
        initDisplayMetrics();
        initReportFile();
    }

    /**
     * Builds one JSON object with eleven fields per record. Any exception, including a null list,
     * stops the loop and is logged, so the returned array may hold only the records converted
     * before the failure; it never throws to the caller.
     */
    public final JSONArray toJsonArray(List<CrashRecord> records) {
        JSONArray jsonArray = new JSONArray();
        try {
            for (CrashRecord record : records) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put(H7f96fc5e._se_v1("").intern(), record.timestamp);
                jsonObject.put(H7f96fc5e._se_v1("").intern(), record.processName);
                jsonObject.put(H7f96fc5e._se_v1("").intern(), record.errorType);
                jsonObject.put(H7f96fc5e._se_v1("").intern(), record.errorCode);
                jsonObject.put(H7f96fc5e._se_v1("").intern(), record.pid);
                jsonObject.put(H7f96fc5e._se_v1("").intern(), record.uid);
                jsonObject.put(H7f96fc5e._se_v1("").intern(), record.packageName);
                jsonObject.put(H7f96fc5e._se_v1("").intern(), record.processPath);
                jsonObject.put(H7f96fc5e._se_v1("").intern(), record.versionName);
                jsonObject.put(H7f96fc5e._se_v1("").intern(), record.errorLevel);
                jsonObject.put(H7f96fc5e._se_v1("").intern(), record.costTime);
                jsonArray.put(jsonObject);
            }
        } catch (Throwable t) {
            Logger.INSTANCE.exception(H7f96fc5e._se_v1("").intern(), t);
        }
        return jsonArray;
    }

    public final void initDisplayMetrics() {
        try {
            DisplayMetrics dm = new DisplayMetrics();
            // On newer platforms the real metrics of display 0 are read, which include system bar
            // areas; otherwise the default display's metrics are used, which exclude them.
            if (AndroidVersion.isOverJellyBeanMr1()) {
                DisplayManager displayManager = (DisplayManager) BaseInfo.app.getSystemService(H7f96fc5e._se_v1("").intern());
                if (displayManager != null) {
                    Display display = displayManager.getDisplay(0);
                    display.getRealMetrics(dm);
                }
            } else {
                WindowManager windowManager = (WindowManager) BaseInfo.app.getSystemService(H7f96fc5e._se_v1("").intern());
                if (windowManager != null) {
                    windowManager.getDefaultDisplay().getMetrics(dm);
                }
            }
            screenWidth = dm.widthPixels;
            screenHeight = dm.heightPixels;
            densityDpi = dm.densityDpi;
        } catch (Throwable ignored) {
            screenWidth = -1;
            screenHeight = -1;
            densityDpi = -1;
        }
    }

    public ReportData buildReport(List<CrashRecord> records) {

        try {
            // An empty batch gives null without building or sending anything; a null list throws
            // here and is caught, also giving null.
            if(records.isEmpty()) return null;
            // The base params are extended with process name, app state, the 64-bit flag, the
            // cached screen metrics and the scale factor.
            JSONObject env = ReportJsonFactory.createBaseParams();
            env.put(H7f96fc5e._se_v1("").intern(), AppInfo.obtainProcessName(BaseInfo.app));
            env.put(H7f96fc5e._se_v1("").intern(),AppState.getState());
            env.put(H7f96fc5e._se_v1("").intern(), BaseInfo.is64Bit);
            env.put(H7f96fc5e._se_v1("").intern(), screenWidth);
            env.put(H7f96fc5e._se_v1("").intern(), screenHeight);
            env.put(H7f96fc5e._se_v1("").intern(), densityDpi);
            env.put(H7f96fc5e._se_v1("").intern(),ScaleUtils.getScaleFactor());

            JSONObject content = new JSONObject();
            ReportStrategy.UploadStrategy uploadStrategy;
            // Large batches are written to a zipped file instead of the report body.
            if (records.size() <= MAX_BATCH_SIZE) {
                uploadStrategy = ReportStrategy.UploadStrategy.UPLOAD_WIFI;
                content.put(H7f96fc5e._se_v1("").intern(), toJsonArray(records));
            } else {
                // The zip path goes into env and content gets a placeholder value, so the records
                // are not also sent inline; if zipping failed the path is null, and JSONObject.put
                // with null removes that key.
                uploadStrategy = ReportStrategy.UploadStrategy.UPLOAD_NEXT_LAUNCH;
                env.put(H7f96fc5e._se_v1("").intern(), writeAndZipReport(records));
                content.put(H7f96fc5e._se_v1("").intern(), H7f96fc5e._se_v1("").intern());
            }
           JSONObject report = com.tencent.bugly.proguard.ReportJsonFactory.createReportJson(BaseInfo.app, H7f96fc5e._se_v1("").intern(), H7f96fc5e._se_v1("").intern(), BaseInfo.userMeta);
            report.put(H7f96fc5e._se_v1("").intern(), env);
            report.put(H7f96fc5e._se_v1("").intern(), content);

            ReportData reportData = new ReportData(BaseInfo.userMeta.uin, 1, H7f96fc5e._se_v1("").intern(), report);
            // The strategy chosen above is applied before the data reaches the dispatcher and the
            // reporter.
            reportData.getReportStrategy().setUploadStrategy(uploadStrategy);
          ReportDispatcher.getInstance().appendPluginData(false, reportData);
           ReportDispatcher.getInstance().appendReportData(reportData);
            reportData.setShouldRecordLinkData(true);

            // Submitted at once with no callback; the same ReportData is still returned so the
            // caller can inspect it.
            ReporterMachine.INSTANCE.reportNow(reportData,null);

            return reportData;
        } catch (Throwable e) {
            Logger.INSTANCE.exception(H7f96fc5e._se_v1("").intern(), e);
        }
        return null;
    }

    public final void initReportFile() {
        // Builds a directory under the FileUtil root from two path segments; the result of mkdirs
        // is not used, so if it fails the error shows up later when writeAndZipReport writes the
        // file, where it is logged.
        File f = new File(FileUtil.getRootPath() + File.separator + H7f96fc5e._se_v1("").intern() + File.separator + H7f96fc5e._se_v1("").intern() + File.separator);
        if (!f.exists()) {
            f.mkdirs();
        }
       File zipReportFile = new File(f, H7f96fc5e._se_v1("").intern());
        reportFilePath = zipReportFile.getAbsolutePath();
    }

    public final String writeAndZipReport(List<CrashRecord> records) {
        String path = null;
        try {
            // Locking on this instance keeps concurrent calls from overwriting the shared scratch
            // file while it is written and zipped.
            synchronized (this) {
                JSONObject jsonContent = new JSONObject();
                jsonContent.put(H7f96fc5e._se_v1("").intern(), toJsonArray(records));
                final File reportFile = new File(reportFilePath);
                if (reportFile.exists()) {
                    reportFile.delete();
                }
                reportFile.createNewFile();

                FileOutputStream os = new FileOutputStream(reportFile);
                // getBytes uses the platform's default charset to encode the JSON text.
                os.write(jsonContent.toString().getBytes());
                os.close();

                // The zip name starts with the current time in milliseconds, so each call makes a
                // new archive beside the scratch file, which is itself reused.
                File zipFile = new File(reportFile.getParent(),
                        System.currentTimeMillis() + H7f96fc5e._se_v1("").intern());
                ArrayList<String> zipFilePaths = new ArrayList<>();
                zipFilePaths.add(reportFile.getPath());
                FileUtil.zipFiles(zipFilePaths, zipFile.getAbsolutePath(), false);
                // Stays null if any step above threw, and buildReport passes that null on as the
                // file reference.
                path = zipFile.getCanonicalPath();
            }
        } catch (Throwable t) {
            Logger.INSTANCE.exception(H7f96fc5e._se_v1("").intern(), t);
        }
        return path;
    }
}
