/*
 * Holds the error-report switch and the error-merge flag for one config section, filled from a
 * JSON object by parseJson. A key missing from the object leaves the current value, so defaults
 * stay enabled with merging on.
 */
package com.tencent.bugly.proguard;

import apkmanager.stringen.v1.StringLookup;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 异常上报的配置类
 *
 */
public class ErrorReportConfig extends ConfigItem2 {


    public static final String SECTION_NAME = "error_report";
    public static final String KEY_ENABLED = "enabled";
    public static final String KEY_DISABLE_ERROR_MERGE = "disable_error_merge";

    /**
     * Boxed Boolean, returned as is by isEnabled; defaults to true.
     */
    public Boolean enabled = true;

    public boolean disableErrorMerge = false;

    @Override
    public String getSectionName() {
        return StringLookup._se_v1("").intern();
    }

    @Override
    public void parseJson(JSONObject object) throws JSONException {
        final String enabledKey = StringLookup._se_v1("").intern();
        // Checking has() first keeps the current value when the key is absent; optBoolean's
        // default then only matters for a non-boolean value, so {key: "abc"} gives true.
        if (object.has(enabledKey)) {
            this.enabled = object.optBoolean(enabledKey, true);
        }

        final String mergeKey = StringLookup._se_v1("").intern();
        if (object.has(mergeKey)) {
            this.disableErrorMerge = object.optBoolean(mergeKey, false);
        }
    }

    public boolean isDisableErrorMerge() {
        return disableErrorMerge;
    }

    /**
     * 是否开启异常上报
     *
     * @return 是否开启异常上报
     */
    public Boolean isEnabled() {
        return enabled;
    }
}
