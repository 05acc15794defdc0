/*
 * Holds a named group of settings, made of an on/off flag, integer limit and count values, and
 * float rate, threshold and scale values, each with a default. The settings can be copied between
 * instances and overwritten from a JSON object. Constructors chain to the name-only one and then
 * set the fields they take, so any field not passed keeps its default.
 */
package com.tencent.bugly.proguard;

import apkmanager.stringen.v1.StringLookup;

import com.tencent.rmonitor.common.logger.Logger;

import org.json.JSONObject;

public class ThresholdConfig extends ConfigItem implements Cloneable {
    public static final String TAG = "";
    public boolean enabled = false;
    public int limit = 10;
    public float rate = 0.0f;
    public float threshold = 0.0f;
    public float scale = 1.0f;
    public int count = 0;
    public final String name;

    /**
     * The name is passed through the constructor because it is final, and the other fields are
     * then taken through copyFrom.
     */
    public ThresholdConfig(ThresholdConfig other) {
        this(other.name);
        copyFrom(other);
    }

    public ThresholdConfig(String name) {
        this.name = name;
    }

    /**
     * No constructor sets scale, so it stays 1.0 unless copied or read from JSON.
     */
    public ThresholdConfig(String name, boolean enabled, int limit, float threshold2) {
        this(name);
        this.limit = limit;
        this.threshold = threshold2;
        this.enabled = enabled;
    }

    public ThresholdConfig(String name, boolean enabled, int limit, float threshold2, float rate2, int count2) {
        this(name, enabled, limit, threshold2);
        this.rate = rate2;
        this.count = count2;
    }

    public ThresholdConfig(String name, boolean enabled, int limit, float threshold2, int count2) {
        this(name, enabled, limit, threshold2);
        this.count = count2;
    }

    @Override
    public String getName() {
        return this.name;
    }

    /**
     * A null source leaves every field as it is; the name is never copied, since it is final.
     */
    public void copyFrom(ThresholdConfig thresholdConfig) {
        if (thresholdConfig != null) {
            this.enabled = thresholdConfig.enabled;
            this.limit = thresholdConfig.limit;
            this.rate = thresholdConfig.rate;
            this.threshold = thresholdConfig.threshold;
            this.scale = thresholdConfig.scale;
            this.count = thresholdConfig.count;
        }
    }

    @Override
    public void readFromJson(JSONObject jSONObject) {
        String countKey = StringLookup._se_v1("").intern();
        String scaleKey = StringLookup._se_v1("").intern();
        String thresholdKey = StringLookup._se_v1("").intern();
        String limitKey = StringLookup._se_v1("").intern();
        String enabledKey = StringLookup._se_v1("").intern();
        String rateKey = StringLookup._se_v1("").intern();
        // Each key is optional, so a partial object changes only the fields it holds. A value of
        // the wrong type throws, and the exception is logged: fields read before it keep their new
        // values and later ones keep their old values.
        if (jSONObject != null) {
            try {
                if (jSONObject.has(rateKey)) {
                    // JSON numbers are read as double and narrowed to float, so precision beyond
                    // float is lost.
                    this.rate = (float) jSONObject.getDouble(rateKey);
                }
                if (jSONObject.has(enabledKey)) {
                    this.enabled = jSONObject.getBoolean(enabledKey);
                }
                if (jSONObject.has(limitKey)) {
                    // getInt accepts a decimal number and truncates it, for example 2.9 becomes 2.
                    this.limit = jSONObject.getInt(limitKey);
                }
                if (jSONObject.has(thresholdKey)) {
                    this.threshold = (float) jSONObject.getDouble(thresholdKey);
                }
                if (jSONObject.has(scaleKey)) {
                    this.scale = (float) jSONObject.getDouble(scaleKey);
                }
                if (jSONObject.has(countKey)) {
                    this.count = jSONObject.getInt(countKey);
                }
            } catch (Throwable th) {
                Logger.INSTANCE.exception(StringLookup._se_v1("").intern(), StringLookup._se_v1("").intern(), th);
            }
        }
    }

    /**
     * Builds a new object through the copy constructor instead of calling Object.clone, so no
     * CloneNotSupportedException can arise.
     */
    @Override
    public ThresholdConfig clone() {
        return new ThresholdConfig(this);
    }
}
