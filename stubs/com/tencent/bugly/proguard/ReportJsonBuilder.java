/* Stand-in for the SDK's report JSON builder (outside code, not served): the common head of a report (type, process, plugin, user). */
package com.tencent.bugly.proguard;

import android.content.Context;

import com.tencent.bugly.common.meta.UserMeta;

import org.json.JSONException;
import org.json.JSONObject;

public class ReportJsonBuilder {
    public static final String templateKey = "template";
    public static final String USER_INFO_TYPE = "user_info";
    public static final String ATTACH_INFO_TYPE = "attach_info";

    public static JSONObject createJson(String type) {
        JSONObject j = new JSONObject();
        try {
            j.put("type", type);
        } catch (JSONException ignored) {
        }
        return j;
    }

    public static JSONObject createBase(String type) { return createJson(type); }

    public static JSONObject buildAttachInfo(String type) { return createJson(type); }

    public static JSONObject buildReport(Context context, String process, String plugin, UserMeta meta) {
        JSONObject j = new JSONObject();
        try {
            j.put("process", process).put("plugin", plugin);
            if (context != null) j.put("package", context.getPackageName());
            if (meta != null) j.put("app_id", meta.appId).put("app_version", meta.appVersion).put("uin", meta.uin);
        } catch (JSONException ignored) {
        }
        return j;
    }

    public static JSONObject buildReportJson(Context c, String process, String plugin, UserMeta meta) {
        return buildReport(c, process, plugin, meta);
    }

    public static JSONObject createReport(Context c, String process, String plugin, UserMeta meta) {
        return buildReport(c, process, plugin, meta);
    }
}
