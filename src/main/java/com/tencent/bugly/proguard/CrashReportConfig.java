/*
 * Holds two boolean switches for crash reporting, an enabled flag and a report-with-JSON flag, and
 * fills them from a JSON config object when each matching key is present, otherwise keeping the
 * current values.
 */
package com.tencent.bugly.proguard;

import apkmanager.stringen.v1.H7f96fc5e;

import org.json.JSONException;
import org.json.JSONObject;

public class CrashReportConfig extends ConfigItem2 {

    public static final String CRASH_REPORT_KEY = "crash_report";
    public static final String REPORT_WITH_JSON_KEY = "report_with_json";
    public static final String ENABLED_KEY = "enabled";
    /**
     * Static and read when each instance is created, so changing it later only affects new
     * configs; it is also the fallback when the key is present but not readable as a boolean.
     */
    public static boolean defaultEnabled = true;

    public boolean reportWithJson = defaultEnabled;
    public boolean enabled = true;

    @Override // com.tencent.bugly.proguard.ConfigItem2
    public String getModuleName() {
        return H7f96fc5e._se_v1("").intern();
    }

    @Override // com.tencent.bugly.proguard.ConfigItem2
    public void loadFromJson(JSONObject json) throws JSONException {
        String isEnableKey = H7f96fc5e._se_v1("").intern();
        if (json.has(isEnableKey)) {
            this.enabled = json.optBoolean(isEnableKey, true);
        }

        String reportWithJsonKey = H7f96fc5e._se_v1("").intern();
        if (json.has(reportWithJsonKey)) {
            reportWithJson = json.optBoolean(reportWithJsonKey, defaultEnabled);
        }
    }

    public Boolean getEnabled() {
        return enabled;
    }

    public Boolean getReportWithJson() {
        return reportWithJson;
    }
}
