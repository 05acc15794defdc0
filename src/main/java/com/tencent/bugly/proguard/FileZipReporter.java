/*
 * Uploads a file or a zipped directory as a plugin report. report takes the path, replaces a
 * directory by a zip through zipAndDeleteDir, builds JSON from BaseInfo's app and user data plus
 * appId and tag, nests any extraData stored earlier through setExtraData, and hands a ReportData
 * carrying the file to ReporterMachine marked for upload at next launch. It returns false on a
 * null argument or any exception.
 */
package com.tencent.bugly.proguard;

import android.app.Application;

import apkmanager.stringen.v1.H7f96fc5e;

import com.tencent.bugly.common.meta.UserMeta;
import com.tencent.bugly.common.reporter.data.ReportData;
import com.tencent.bugly.common.reporter.data.ReportStrategy;
import com.tencent.rmonitor.base.meta.BaseInfo;
import com.tencent.rmonitor.base.reporter.ReporterMachine;
import com.tencent.rmonitor.base.reporter.pluginreport.IPluginReport;
import com.tencent.rmonitor.common.logger.Logger;
import com.tencent.rmonitor.common.util.FileUtil;

import java.io.File;

import org.json.JSONObject;

public class FileZipReporter implements IPluginReport {
    public static final String EMPTY = "";
    public final String appId;
    public final String tag;
    public Object extraData;

    /**
     * appId goes into the JSON, and tag into both the JSON and the ReportData.
     */
    public FileZipReporter(String str, String str2) {
        this.appId = str;
        this.tag = str2;
    }

    // A directory is zipped next to itself and then deleted; a plain file path is returned as is.
    public String zipAndDeleteDir(String str) {
        File file = new File(str);
        // A missing path is also returned unchanged.
        if (!file.exists() || !file.isDirectory()) {
            return str;
        }
        String parent = file.getParent();
        long currentTimeMillis = System.currentTimeMillis();
        StringBuilder sb = new StringBuilder();
        sb.append(H7f96fc5e._se_v1("").intern());
        sb.append(currentTimeMillis);
        sb.append(H7f96fc5e._se_v1("").intern());
        String zipName = sb.toString();
        // The zip is placed in the directory's parent, named from a prefix, the current
        // millisecond time and a suffix.
        String s2 = parent + H7f96fc5e._se_v1("").intern() + zipName;
        FileUtil.zipFiles(str, s2, false);
        // The directory is deleted once the zip is written, so the returned zip path is what gets
        // attached.
        FileUtil.deleteFile(file);
        return s2;
    }

    @Override
    public boolean report(Object obj) {
        if (obj == null) {
            Logger logger = Logger.INSTANCE;
            StringBuilder sb = new StringBuilder();
            sb.append(this.tag);
            logger.e(H7f96fc5e._se_v1("").intern(), H7f96fc5e._se_v1("").intern(), sb.toString());
            return false;
        }
        try {
            // obj must be a String path; any other type throws ClassCastException, which the catch
            // turns into false.
            String reportPath = zipAndDeleteDir((String) obj);
            Application application = BaseInfo.app;
            String currentAppId = this.appId;
            String currentTag = this.tag;
            UserMeta userMeta = BaseInfo.userMeta;
            JSONObject json = nf.a(application, currentAppId, currentTag, userMeta);
            // extraData is nested inside a separate JSON object only when set; it stays set for
            // later reports until replaced.
            if (this.extraData != null) {
                JSONObject extraJson = nf.a(nf.S);
                extraJson.put(H7f96fc5e._se_v1("").intern(), this.extraData);
                json.put(H7f96fc5e._se_v1("").intern(), extraJson);
            }
            ReportData reportData = new ReportData(userMeta.uin, 1, this.tag, json);
            reportData.addFile(reportPath, true, true);
            reportData.getReportStrategy().setUploadStrategy(ReportStrategy.UploadStrategy.UPLOAD_NEXT_LAUNCH);
            ReporterMachine.INSTANCE.reportNow(reportData, null);
            // true means the report was handed to ReporterMachine, not that it was uploaded.
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public void setExtraData(Object obj) {
        this.extraData = obj;
    }
}
