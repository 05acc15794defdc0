/*
 * Holds reporting limits on top of ThresholdConfig: three intervals, two count limits and a size
 * limit, each starting at a default. readFromJson lets the base class parse first, then applies
 * parseIntervals, parseCountLimits and the size limit. A value outside its allowed range is
 * ignored, so the field keeps its previous value. clone goes through the copy constructor, which
 * sets the defaults and then overwrites them with copyFrom.
 */
package com.tencent.bugly.proguard;

import apkmanager.stringen.v1.StringLookup;

import org.json.JSONObject;

public class RemoteStrategyConfig extends ThresholdConfig {
    /**
     * 30000 ms equals MIN_INTERVAL_SECONDS times MILLIS_PER_SECOND, so each default interval sits
     * at the lowest value parseIntervals accepts.
     */
    public static final long DEFAULT_INTERVAL_MS = 30000;
    public static final int DEFAULT_SIZE_LIMIT = 5000;
    public static final int MAX_COUNT_LIMIT = 1000;
    /**
     * 14400 seconds is four hours, which is stored as 14,400,000 ms at most.
     */
    public static final long MAX_INTERVAL_SECONDS = 14400;
    public static final long MILLIS_PER_SECOND = 1000;
    public static final int MIN_SIZE_LIMIT = 500;
    public static final long MIN_INTERVAL_SECONDS = 30;
    public int maxBatchSize;
    public int maxCount;
    public long primaryIntervalMs;
    public long secondaryIntervalMs;
    public int sizeLimit;
    public long tertiaryIntervalMs;

    public RemoteStrategyConfig() {
        super(StringLookup._se_v1("").intern(), false, 1000, 1.0f, 0.0f, 100);
        this.primaryIntervalMs = DEFAULT_INTERVAL_MS;
        this.secondaryIntervalMs = DEFAULT_INTERVAL_MS;
        this.tertiaryIntervalMs = DEFAULT_INTERVAL_MS;
        this.maxCount = 100;
        this.maxBatchSize = 50;
        this.sizeLimit = DEFAULT_SIZE_LIMIT;
    }

    public RemoteStrategyConfig(RemoteStrategyConfig config) {
        super(config);
        this.primaryIntervalMs = DEFAULT_INTERVAL_MS;
        this.secondaryIntervalMs = DEFAULT_INTERVAL_MS;
        this.tertiaryIntervalMs = DEFAULT_INTERVAL_MS;
        this.maxCount = 100;
        this.maxBatchSize = 50;
        this.sizeLimit = DEFAULT_SIZE_LIMIT;
        copyFrom(config);
    }

    /**
     * Base fields are always copied; the six fields of this class change only when the source is
     * also a RemoteStrategyConfig, and otherwise keep their current values.
     */
    @Override // com.tencent.bugly.proguard.ThresholdConfig
    public void copyFrom(ThresholdConfig source) {
        super.copyFrom(source);
        if (source instanceof RemoteStrategyConfig) {
            RemoteStrategyConfig other = (RemoteStrategyConfig) source;
            this.primaryIntervalMs = other.primaryIntervalMs;
            this.secondaryIntervalMs = other.secondaryIntervalMs;
            this.tertiaryIntervalMs = other.tertiaryIntervalMs;
            this.maxCount = other.maxCount;
            this.maxBatchSize = other.maxBatchSize;
            this.sizeLimit = other.sizeLimit;
        }
    }

    @Override
    public void readFromJson(JSONObject json) {
        super.readFromJson(json);
        parseIntervals(json);
        parseCountLimits(json);
        // Only a lower bound applies: 300 is ignored and the current value, 5000 by default,
        // stays, while 8000 is taken. A non-numeric value gives 0 from optInt and is ignored too.
        int sizeLimit = MIN_SIZE_LIMIT;
        String key = StringLookup._se_v1("").intern();
        if (json.has(key)) {
            int value = json.optInt(key);
            if (value >= sizeLimit) {
                this.sizeLimit = value;
            }
        }
    }

    /**
     * Each count is accepted only in the range 1 to 1000 inclusive; 0, negative or larger values
     * leave the field unchanged.
     */
    public void parseCountLimits(JSONObject json) {
        String key = StringLookup._se_v1("").intern();
        if (json.has(key)) {
            int value = json.optInt(key);
            if (value > 0 && value <= MAX_COUNT_LIMIT) {
                this.maxCount = value;
            }
        }
        String key2 = StringLookup._se_v1("").intern();
        if (json.has(key2)) {
            int value2 = json.optInt(key2);
            if (value2 > 0 && value2 <= MAX_COUNT_LIMIT) {
                this.maxBatchSize = value2;
            }
        }
        // This clamp runs even when neither key is present, keeping maxBatchSize at or below
        // maxCount. For example, maxCount 20 with the default batch of 50 leaves the batch at 20.
        if (this.maxBatchSize > this.maxCount) {
            this.maxBatchSize = this.maxCount;
        }
    }

    @Override
    public RemoteStrategyConfig clone() {
        return new RemoteStrategyConfig(this);
    }

    // Intervals arrive in seconds and are stored in milliseconds.
    public void parseIntervals(JSONObject json) {
        String key = StringLookup._se_v1("").intern();
        if (json.has(key)) {
            long seconds = json.optLong(key);
            // Bounds are inclusive: 60 becomes 60000 ms, while 10 or 20000 is skipped and the
            // current interval stays.
            if (seconds >= MIN_INTERVAL_SECONDS && seconds <= MAX_INTERVAL_SECONDS) {
                this.primaryIntervalMs = seconds * MILLIS_PER_SECOND;
            }
        }
        String key2 = StringLookup._se_v1("").intern();
        if (json.has(key2)) {
            long seconds2 = json.optLong(key2);
            if (seconds2 >= MIN_INTERVAL_SECONDS && seconds2 <= MAX_INTERVAL_SECONDS) {
                this.secondaryIntervalMs = seconds2 * MILLIS_PER_SECOND;
            }
        }
        String key3 = StringLookup._se_v1("").intern();
        if (json.has(key3)) {
            long seconds3 = json.optLong(key3);
            if (seconds3 >= MIN_INTERVAL_SECONDS && seconds3 <= MAX_INTERVAL_SECONDS) {
                this.tertiaryIntervalMs = seconds3 * MILLIS_PER_SECOND;
            }
        }
    }

    @Override
    public String toString() {
        return StringLookup._se_v1("").intern() + this.primaryIntervalMs + StringLookup._se_v1("").intern() + this.secondaryIntervalMs + StringLookup._se_v1("").intern() + this.tertiaryIntervalMs + StringLookup._se_v1("").intern() + this.maxCount + StringLookup._se_v1("").intern() + this.maxBatchSize + StringLookup._se_v1("").intern() + this.sizeLimit + StringLookup._se_v1("").intern();
    }
}
