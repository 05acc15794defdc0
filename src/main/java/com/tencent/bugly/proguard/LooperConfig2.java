/*
 * Extends the base threshold configuration with frame-interval, check-interval, sample, cache and
 * report-count limits. The no-argument constructor passes fixed base defaults, while copying and
 * clone both go through copyFrom. copyFrom copies the base fields, then copies the eight extra
 * longs when the source is also a LooperConfig2. readFromJson lets the base class parse first,
 * then applies any of the eight fields found in the JSON.
 */
package com.tencent.bugly.proguard;

import apkmanager.stringen.v1.StringLookup;

import com.tencent.rmonitor.common.logger.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class LooperConfig2 extends ThresholdConfig {
    public static final String TAG = "";

    public long minFrameIntervalMs = 10000;

    public long maxFrameIntervalMs = 30000;

    public long minSampleCount = 20;


    public long minCheckIntervalMs = 10000;

    public long maxCheckIntervalMs = 30000;


    public long minCacheCount = 20;

    public long minReportCount = 20;

    public long maxReportCount = 20;

    public LooperConfig2() {
        super(StringLookup._se_v1("").intern(), false, 1000
                , 0.5f, 0.0f, 100);
    }

    /**
     * Base fields are copied by super(config) and copied again by super.copyFrom inside copyFrom.
     */
    public LooperConfig2(LooperConfig2 config) {
        super(config);
        copyFrom(config);
    }

    @Override
    public String getName() {
        return StringLookup._se_v1("").intern();
    }

    @Override
    public void copyFrom(ThresholdConfig config) {
        super.copyFrom(config);
        // A source of another ThresholdConfig type updates only the base fields; the eight extra
        // fields keep their current values.
        if (config instanceof LooperConfig2) {
            LooperConfig2 cfg = (LooperConfig2) config;
            minFrameIntervalMs = cfg.minFrameIntervalMs;
            maxFrameIntervalMs = cfg.maxFrameIntervalMs;
            minSampleCount = cfg.minSampleCount;

            minCheckIntervalMs = cfg.minCheckIntervalMs;
            maxCheckIntervalMs = cfg.maxCheckIntervalMs;

            minCacheCount = cfg.minCacheCount;
            minReportCount = cfg.minReportCount;
            maxReportCount = cfg.maxReportCount;
        }
    }

    @Override
    public void readFromJson(JSONObject configJson) {
        // A null object is ignored entirely, so the base fields are not touched either.
        if (configJson == null) {
            return;
        }

        super.readFromJson(configJson);

        // A parse failure is logged, not thrown. Keys handled before the failing one keep their
        // new values, and later keys keep the old ones. For example, a bad third key leaves the
        // first two updated and minSampleCount unchanged.
        try {
            parseFields(configJson);

        } catch (Throwable t) {
            Logger.INSTANCE.exception(StringLookup._se_v1("").intern(), StringLookup._se_v1("").intern(), t);
        }
    }

    /**
     * Each key is optional and read in a fixed order. An object holding only the first key changes
     * minFrameIntervalMs and leaves maxFrameIntervalMs at 30000.
     */
    public final void parseFields(JSONObject configJson) throws JSONException {
        String key = StringLookup._se_v1("").intern();
        if (configJson.has(key)) {
            minFrameIntervalMs = configJson.getLong(key);
        }

        key = StringLookup._se_v1("").intern();
        if (configJson.has(key)) {
            maxFrameIntervalMs = configJson.getLong(key);
        }

        key = StringLookup._se_v1("").intern();
        if (configJson.has(key)) {
            minSampleCount = configJson.getLong(key);
        }

        key = StringLookup._se_v1("").intern();
        if (configJson.has(key)) {
            minCheckIntervalMs = configJson.getLong(key);
        }

        key = StringLookup._se_v1("").intern();
        if (configJson.has(key)) {
            maxCheckIntervalMs = configJson.getLong(key);
        }

        key = StringLookup._se_v1("").intern();
        if (configJson.has(key)) {
            minCacheCount = configJson.getLong(key);
        }

        key = StringLookup._se_v1("").intern();
        if (configJson.has(key)) {
            minReportCount = configJson.getLong(key);
        }

        key = StringLookup._se_v1("").intern();
        if (configJson.has(key)) {
            maxReportCount = configJson.getLong(key);
        }
    }

    @Override
    public LooperConfig2 clone() {
        return new LooperConfig2(this);
    }
}
