/*
 * Holds an on/off switch and a ratio for application-exit collection, read from a JSON object.
 * Only keys present in the object override the defaults, and callers read the results through the
 * two getters.
 */
package com.tencent.bugly.proguard;

import apkmanager.stringen.v1.StringLookup;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 应用退出采集信息的配置
 */
public class ApplicationExitConfig extends ConfigItem {

    public static final String EXIT_FILE_RATIO_KEY = "exit_file_ratio";
    public static final String APPLICATION_EXIT_KEY = "application_exit";

    public boolean enabled = false;
    public double ratio = 0.0D;

    @Override
    public String getConfigName() {
        return StringLookup._se_v1("").intern();
    }

    @Override
    public void fromJson(JSONObject objectJson) throws JSONException {
        String key = StringLookup._se_v1("").intern();
        if (objectJson.has(key)) {
            enabled = objectJson.getBoolean(key);
        }

        key = StringLookup._se_v1("").intern();
        if (objectJson.has(key)) {
            ratio = objectJson.getDouble(key);
        }
    }

    public boolean isEnabled() {
        return enabled;
    }

    public double getRatio() {
        return ratio;
    }
}
