/* Stand-in for the SDK's ReportData (outside code, not served): one report (user, type, plugin, params, attached files) as its callers fill it. */
package com.tencent.bugly.common.reporter.data;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ReportData {
    public final String uin;
    public final int reportType;
    public String pluginName;
    public String clientIdentify;
    private JSONObject params;
    private long dbId;
    private boolean shouldRecordLinkData;
    private Object attachment;
    private final ReportStrategy reportStrategy = new ReportStrategy();
    public final List<String> files = new ArrayList<>();
    private final List<String> deleteWhenDone = new ArrayList<>();

    public ReportData(String uin, int reportType, String pluginName, JSONObject params) {
        this.uin = uin;
        this.reportType = reportType;
        this.pluginName = pluginName;
        this.params = params;
    }

    public String getPluginName() { return pluginName; }
    public JSONObject getParams() { return params; }
    public void setParams(JSONObject params) { this.params = params; }
    public long getDbId() { return dbId; }
    public void setDbId(long dbId) { this.dbId = dbId; }
    public ReportStrategy getReportStrategy() { return reportStrategy; }
    public void setShouldRecordLinkData(boolean b) { shouldRecordLinkData = b; }
    public void updateAttachment(Object attachment) { this.attachment = attachment; }

    public void addFile(String path, boolean deleteAfterUpload, boolean unused) {
        files.add(path);
        if (deleteAfterUpload) deleteWhenDone.add(path);
    }

    /** Deletes the attached files marked for deletion once an upload ended (on success, or on failure too when asked). */
    public void checkAndDelFiles(boolean success) {
        for (String p : deleteWhenDone) new File(p).delete();
        deleteWhenDone.clear();
    }
}
