/*
 * Holds one monitor's tuning values on top of ThresholdConfig: a weight, a size cap, feature and
 * report switches and a ratio. Both constructors start from the same defaults. copyFrom moves
 * values between instances, and the copy constructor and clone both go through it. readFromJson
 * lets the parent read its keys first, then overrides this class's fields from whichever of their
 * keys are present.
 */
package com.tencent.bugly.proguard;

import apkmanager.stringen.v1.H7f96fc5e;

import com.tencent.rmonitor.common.logger.Logger;

import org.json.JSONObject;

public class MonitorConfig extends ThresholdConfig {
    public static final int DEFAULT_WEIGHT = 1;
    public int weight;
    public int maxSize;
    public boolean featureEnabled;
    public boolean reportEnabled;
    public double ratio;
    public Object dumpConfig;


    public MonitorConfig() {
        super(H7f96fc5e._se_v1("").intern(), false, 10, 0.5F, 0.1F, 800);
        this.weight = DEFAULT_WEIGHT;
        this.maxSize = 9;
        this.featureEnabled = false;
        this.reportEnabled = false;
        this.ratio = 1.0D;
    }

    /**
     * Sets the defaults first and then lets copyFrom overwrite them from other. The parent
     * constructor also receives other.
     */
    public MonitorConfig(MonitorConfig other) {
        super(other);
        this.weight = DEFAULT_WEIGHT;
        this.maxSize = 9;
        this.featureEnabled = false;
        this.reportEnabled = false;
        this.ratio = 1.0D;
        this.copyFrom(other);
    }

    @Override
    public void copyFrom(ThresholdConfig item) {
        super.copyFrom(item);
        // For a plain ThresholdConfig, only the parent's fields are taken, and the fields below
        // keep their current values.
        if (item instanceof MonitorConfig) {
            MonitorConfig other = (MonitorConfig) item;
            this.weight = other.weight;
            this.maxSize = other.maxSize;
            this.featureEnabled = other.featureEnabled;
            this.reportEnabled = other.reportEnabled;
            this.ratio = other.ratio;
        }
    }

    @Override
    public void readFromJson(JSONObject json) {
        String ratioKey = H7f96fc5e._se_v1("").intern();
        String reportEnabledKey = H7f96fc5e._se_v1("").intern();
        String featureEnabledKey = H7f96fc5e._se_v1("").intern();
        String maxSizeKey = H7f96fc5e._se_v1("").intern();
        String weightKey = H7f96fc5e._se_v1("").intern();
        // A null json changes nothing, not even the parent's fields.
        if (json != null) {
            super.readFromJson(json);

            // getInt and getBoolean throw on a value of the wrong type. The catch then logs and
            // stops, so fields read before the bad key keep their new values and the rest keep
            // their old ones. The read order is weight, maxSize, featureEnabled, reportEnabled,
            // ratio.
            try {
                if (json.has(weightKey)) {
                    this.weight = json.getInt(weightKey);
                }

                if (json.has(maxSizeKey)) {
                    this.maxSize = json.getInt(maxSizeKey);
                }

                if (json.has(featureEnabledKey)) {
                    this.featureEnabled = json.getBoolean(featureEnabledKey);
                }

                if (json.has(reportEnabledKey)) {
                    this.reportEnabled = json.getBoolean(reportEnabledKey);
                }

                if (json.has(ratioKey)) {
                    // optDouble does not throw: a non-numeric value falls back to the default of
                    // 1.0.
                    this.ratio = json.optDouble(ratioKey, 1.0D);
                }
            } catch (Throwable throwable) {
                Logger.INSTANCE.exception(H7f96fc5e._se_v1("").intern(), H7f96fc5e._se_v1("").intern(), throwable);
            }
        }

    }

    @Override
    public MonitorConfig clone() {
        // Builds a new instance through the copy constructor, so the fields are filled by
        // copyFrom.
        return new MonitorConfig(this);
    }

    @Override
    public String toString() {
        return (new StringBuilder(H7f96fc5e._se_v1("").intern())).append(this.count).append(H7f96fc5e._se_v1("").intern()).append(this.limit).append(H7f96fc5e._se_v1("").intern()).append(this.threshold).append(H7f96fc5e._se_v1("").intern()).append(this.weight).append(H7f96fc5e._se_v1("").intern()).append(this.maxSize).append(H7f96fc5e._se_v1("").intern()).append(this.featureEnabled).append(H7f96fc5e._se_v1("").intern()).append(this.reportEnabled).append(H7f96fc5e._se_v1("").intern()).append(this.ratio).append(H7f96fc5e._se_v1("").intern()).toString();
    }
}
