/*
 * Holds the performance monitor settings on top of ThresholdConfig. Both constructors start from
 * the same defaults, including a four-entry whitelist. The copy constructor then calls copyFrom,
 * which copies the subclass fields only from another PerfMonitorConfig and gives the copy its own
 * whitelist list. readFromJson changes only keys present in the JSON, appends whitelist entries to
 * the current list and can change the static PerfMonitor.MAX_SAMPLES as a side effect.
 */
package com.tencent.bugly.proguard;

import android.text.TextUtils;

import apkmanager.stringen.v1.StringLookup;

import com.tencent.rmonitor.common.logger.Logger;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class PerfMonitorConfig extends ThresholdConfig {
    public int bufferSize;
    public long maxFileSize;
    public long maxTotalSize;
    public List<String> whitelist;
    public boolean enabled = true;
    public boolean flag = false;
    public static final long DEFAULT_MAX_SIZE_LIMIT = 3670016000L;
    public static final long DEFAULT_MAX_TOTAL_SIZE = 1099511627776L;
    public static final int DEFAULT_RETRY_COUNT = 5;
    public static final int MODE_FOUR = 4;
    public static final int MODE_ONE = 1;
    public static final int MODE_THREE = 3;
    public static final int MODE_TWO = 2;
    public int mode = 1;

    @Override
    public PerfMonitorConfig clone() {
        return new PerfMonitorConfig(this);
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    public int getBufferSize() {
        return this.bufferSize;
    }

    public long getMaxFileSize() {
        return this.maxFileSize;
    }

    public long getMaxTotalSize() {
        return this.maxTotalSize;
    }

    public List<String> getWhitelist() {
        return this.whitelist;
    }

    public boolean isFlag() {
        return this.flag;
    }

    public int getMode() {
        return this.mode;
    }

    public PerfMonitorConfig() {
        // The superclass gets the fixed name, false, 10, 0.5f, 0.1f and 0; this class only passes
        // them on.
        super(StringLookup._se_v1("").intern(), false, 10, 5.0E-1f, 1.0E-1f, 0);
        this.bufferSize = 4096;
        // 1073741824 is 2^30, the default for maxFileSize; DEFAULT_MAX_TOTAL_SIZE is 2^40.
        this.maxFileSize = 1073741824;
        this.maxTotalSize = DEFAULT_MAX_TOTAL_SIZE;
        // Double-brace initialization makes an anonymous ArrayList subclass that holds four
        // default entries; whitelist entries from JSON are added after them.
        this.whitelist = new ArrayList<String>() {
            {
                add(StringLookup._se_v1("").intern());
                add(StringLookup._se_v1("").intern());
                add(StringLookup._se_v1("").intern());
                add(StringLookup._se_v1("").intern());
            }
        };
    }

    public PerfMonitorConfig(PerfMonitorConfig perfMonitorConfig) {
        super(perfMonitorConfig);
        this.bufferSize = 4096;
        this.maxFileSize = 1073741824;
        this.maxTotalSize = DEFAULT_MAX_TOTAL_SIZE;
        this.whitelist = new ArrayList<String>() {
            {
                add(StringLookup._se_v1("").intern());
                add(StringLookup._se_v1("").intern());
                add(StringLookup._se_v1("").intern());
                add(StringLookup._se_v1("").intern());
            }
        };
        // copyFrom runs last, so the defaults set just above give way to the source's values. The
        // whitelist becomes a new ArrayList of the source's entries, so later changes to one list
        // do not show in the other.
        copyFrom(perfMonitorConfig);
    }

    public void setBufferSize(int bufferSize) {
        this.bufferSize = bufferSize;
    }

    public void setMaxFileSize(long maxFileSize) {
        this.maxFileSize = maxFileSize;
    }

    /**
     * Keeps the caller's list object itself, so a later parseWhitelist appends to that same list.
     */
    public void setWhitelist(List<String> list) {
        this.whitelist = list;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * Writes a static field on PerfMonitor shared by all instances rather than storing the count
     * in this config; zero or negative counts are ignored.
     */
    public void setMaxLogCount(int maxLogCount) {
        if (maxLogCount > 0) {
            PerfMonitor.MAX_SAMPLES = maxLogCount;
        }
    }

    @Override
    public void copyFrom(ThresholdConfig thresholdConfig) {
        super.copyFrom(thresholdConfig);
        // A source of another ThresholdConfig type updates only the superclass fields.
        if (thresholdConfig instanceof PerfMonitorConfig) {
            PerfMonitorConfig perfMonitorConfig = (PerfMonitorConfig) thresholdConfig;
            this.bufferSize = perfMonitorConfig.bufferSize;
            this.maxFileSize = perfMonitorConfig.maxFileSize;
            this.maxTotalSize = perfMonitorConfig.maxTotalSize;
            this.whitelist = new ArrayList<>(perfMonitorConfig.whitelist);
            this.enabled = perfMonitorConfig.enabled;
            this.mode = perfMonitorConfig.mode;
            this.flag = perfMonitorConfig.flag;
        }
    }

    @Override
    public void readFromJson(JSONObject jSONObject) {
        String modeKey = StringLookup._se_v1("").intern();
        String flagKey = StringLookup._se_v1("").intern();
        String maxLogCountKey = StringLookup._se_v1("").intern();
        String enabledKey = StringLookup._se_v1("").intern();
        String maxFileSizeKey = StringLookup._se_v1("").intern();
        String bufferSizeKey = StringLookup._se_v1("").intern();
        // A null JSON changes nothing, not even the superclass fields.
        if (jSONObject != null) {
            super.readFromJson(jSONObject);
            try {
                // getInt, getLong and getBoolean throw when a value cannot be converted. The catch
                // then logs it and the remaining keys, including the whitelist, are skipped, while
                // fields set earlier keep their new values.
                if (jSONObject.has(bufferSizeKey)) {
                    setBufferSize(jSONObject.getInt(bufferSizeKey));
                }
                if (jSONObject.has(maxFileSizeKey)) {
                    setMaxFileSize(jSONObject.getLong(maxFileSizeKey));
                }
                if (jSONObject.has(enabledKey)) {
                    setEnabled(jSONObject.getBoolean(enabledKey));
                }
                if (jSONObject.has(maxLogCountKey)) {
                    setMaxLogCount(jSONObject.getInt(maxLogCountKey));
                }
                if (jSONObject.has(flagKey)) {
                    // flag and mode use optBoolean and optInt with fallbacks false and 1, so a
                    // value of the wrong type resets them to those values instead of aborting.
                    this.flag = jSONObject.optBoolean(flagKey, false);
                }
                if (jSONObject.has(modeKey)) {
                    this.mode = jSONObject.optInt(modeKey, 1);
                }
                parseWhitelist(jSONObject);
            } catch (Throwable e) {
                Logger.INSTANCE.exception(StringLookup._se_v1("").intern(), StringLookup._se_v1("").intern(), e);
            }
        }
    }

    /**
     * Non-empty strings from the array are appended to the existing whitelist, so the four
     * defaults stay and duplicates are kept; reading the same JSON twice adds its entries twice.
     * Errors here have their own catch and are logged without reaching readFromJson's handler.
     */
    public final void parseWhitelist(JSONObject jSONObject) {
        String whitelistKey = StringLookup._se_v1("").intern();
        try {
            if (jSONObject.has(whitelistKey)) {
                JSONArray jSONArray = jSONObject.getJSONArray(whitelistKey);
                for (int i = 0; i < jSONArray.length(); i++) {
                    String string = jSONArray.getString(i);
                    if (!TextUtils.isEmpty(string)) {
                        this.whitelist.add(string);
                    }
                }
            }
        } catch (Throwable e) {
            Logger.INSTANCE.exception(StringLookup._se_v1("").intern(), e);
        }
    }
}
