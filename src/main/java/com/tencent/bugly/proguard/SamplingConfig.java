/*
 * Extends the threshold configuration with four sampling fields: flags, countLimit, sizeLimit and
 * optionEnabled. readFromJson overlays these fields on top of the base parsing. copyFrom and the
 * copy constructor carry them across, and clone builds an independent copy through that
 * constructor.
 */
package com.tencent.bugly.proguard;

import apkmanager.stringen.v1.StringLookup;

import com.tencent.rmonitor.common.logger.Logger;

import org.json.JSONObject;

public class SamplingConfig extends ThresholdConfig {
    public static final boolean DEFAULT_ENABLED = false;
    /**
     * 9 is binary 1001, so isFlagSet returns true by default, while a value such as 8 would make
     * it false.
     */
    public static final int DEFAULT_FLAGS = 9;
    public static final int DEFAULT_COUNT_LIMIT = 3;
    public static final int DEFAULT_SIZE_LIMIT = 5;

    public int flags = DEFAULT_FLAGS;
    public int countLimit = DEFAULT_COUNT_LIMIT;
    public int sizeLimit = DEFAULT_SIZE_LIMIT;
    public boolean optionEnabled = DEFAULT_ENABLED;

    public SamplingConfig() {
        super(StringLookup._se_v1("").intern(), false, 5, 0.5f, 90);
    }

    public SamplingConfig(SamplingConfig samplingConfig) {
        // Base fields are copied through super, then the sampling fields through copyFrom.
        super(samplingConfig);
        copyFrom(samplingConfig);
    }

    @Override
    public void copyFrom(ThresholdConfig thresholdConfig) {
        super.copyFrom(thresholdConfig);
        // Given a plain ThresholdConfig, only the base fields change and the sampling fields keep
        // their current values.
        if (thresholdConfig instanceof SamplingConfig) {
            SamplingConfig samplingConfig = (SamplingConfig) thresholdConfig;
            this.flags = samplingConfig.flags;
            this.countLimit = samplingConfig.countLimit;
            this.sizeLimit = samplingConfig.sizeLimit;
            this.optionEnabled = samplingConfig.optionEnabled;
        }
    }

    @Override
    public void readFromJson(JSONObject json) {
        String enabledKey = StringLookup._se_v1("").intern();
        String sizeLimitKey = StringLookup._se_v1("").intern();
        String countLimitKey = StringLookup._se_v1("").intern();
        String flagsKey = StringLookup._se_v1("").intern();
        // A null json leaves every field unchanged, including the base fields.
        if (json != null) {
            super.readFromJson(json);
            try {
                // A missing key keeps the current value rather than resetting it. A present but
                // non-numeric value, such as "abc", falls back to the default 9.
                if (json.has(flagsKey)) {
                    this.flags = json.optInt(flagsKey, DEFAULT_FLAGS);
                }
                if (json.has(countLimitKey)) {
                    this.countLimit = json.optInt(countLimitKey, DEFAULT_COUNT_LIMIT);
                }
                if (json.has(sizeLimitKey)) {
                    this.sizeLimit = json.optInt(sizeLimitKey, DEFAULT_SIZE_LIMIT);
                }
                if (json.has(enabledKey)) {
                    this.optionEnabled = json.optBoolean(enabledKey, DEFAULT_ENABLED);
                }
            } catch (Throwable throwable) {
                // Parse errors are logged, and any fields already assigned before the error keep
                // their new values.
                Logger.INSTANCE.exception(StringLookup._se_v1("").intern(), StringLookup._se_v1("").intern(), throwable);
            }
        }
    }

    @Override
    public SamplingConfig clone() {
        // Returns a new object built by the copy constructor, so later changes to the clone do not
        // touch this instance.
        return new SamplingConfig(this);
    }

    // Checks the lowest bit of the flags.
    public boolean isFlagSet() {
        return (this.flags & 1) != 0;
    }
}
