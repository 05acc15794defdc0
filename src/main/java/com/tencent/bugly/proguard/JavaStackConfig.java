/*
 * Holds the Java stack settings on top of ThresholdConfig, starting from the DEFAULT_ constants.
 * readFromJson first lets the superclass read its own fields. It then changes only keys present in
 * the JSON, in this order: parseBaseFields, the interval, parseLimits, the flag and last the mode,
 * clamping or defaulting numbers out of range. The copy constructor and clone both go through
 * copyFrom, which copies the subclass fields only from another JavaStackConfig.
 */
package com.tencent.bugly.proguard;

import apkmanager.stringen.v1.StringLookup;

import com.tencent.rmonitor.common.logger.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class JavaStackConfig extends ThresholdConfig {
    public static final int DEFAULT_MAX_COUNT = 30;
    public static final long DEFAULT_MIN_GAP_MS = 20;
    public static final long DEFAULT_WINDOW_MS = 180000;
    public static final long DEFAULT_TIMEOUT_MS = 3000;
    public static final long DEFAULT_THRESHOLD_MS = 3000;
    public static final boolean DEFAULT_FLAG_ENABLED = true;

    public static final long DEFAULT_INTERVAL_MS = 52;
    public static final float DEFAULT_SAMPLE_RATE = 0.1f;
    public static final long DEFAULT_BUFFER_SIZE = 200;

    public static final String MSG_KEY = "msg";

    public static final String MSG_DEFAULT = "msg";
    public static final String EMPTY_MODE = "";

    /**
     * Lower bound for intervalMs read from JSON: a configured 2 becomes 5, while 52 is kept as it
     * is.
     */
    public static final long MIN_INTERVAL_MS = 5;
    public static final int MAX_BUFFER_SIZE = 100;

    /**
     * Set only from JSON in parseBaseFields or by copyFrom; no range check is applied to it.
     */
    public float sampleRate = 0;
    public boolean enabled4 = true;
    public boolean debug = false;

    public long intervalMs = DEFAULT_INTERVAL_MS;

    public boolean reportEnabled = true;

    public int maxCount = DEFAULT_MAX_COUNT;
    public long minGapMs = DEFAULT_MIN_GAP_MS;
    public long timeoutMs = DEFAULT_TIMEOUT_MS;
    public long windowMs = DEFAULT_WINDOW_MS;
    public boolean flagEnabled = DEFAULT_FLAG_ENABLED;
    public boolean includeAllThreads = true, skipNative;
    public boolean isIncludeAllThreads() { return includeAllThreads; }
    public boolean isSkipNative() { return skipNative; }
    public String mode = StringLookup._se_v1("").intern();

    public JavaStackConfig() {
        // The superclass receives the fixed name, false, MAX_BUFFER_SIZE (100),
        // DEFAULT_SAMPLE_RATE (0.1f) and 200; this class only passes them on.
        super(StringLookup._se_v1("").intern(), false, MAX_BUFFER_SIZE, DEFAULT_SAMPLE_RATE, 200);
    }

    public JavaStackConfig(JavaStackConfig src) {
        // super(src) runs first, then copyFrom copies the subclass fields, so a copy starts from
        // the source's values rather than from the field defaults.
        super(src);

        copyFrom(src);
    }

    @Override
    public void copyFrom(ThresholdConfig src) {
        // A null source is ignored, and every field, including the superclass ones, keeps its
        // value.
        if (src == null) {
            return;
        }

        super.copyFrom(src);

        // A source that is a plain ThresholdConfig updates only the superclass fields; the Java
        // stack fields keep their current values.
        if (src instanceof JavaStackConfig) {
            JavaStackConfig srcCache = (JavaStackConfig) src;
            this.sampleRate = srcCache.sampleRate;
            this.debug = srcCache.debug;
            this.enabled4 = srcCache.enabled4;

            this.intervalMs = srcCache.intervalMs;
            this.reportEnabled = srcCache.reportEnabled;

            this.maxCount = srcCache.maxCount;
            this.minGapMs = srcCache.minGapMs;
            this.timeoutMs = srcCache.timeoutMs;
            this.windowMs = srcCache.windowMs;
            this.flagEnabled = srcCache.flagEnabled;
            this.mode = srcCache.mode;
        }
    }

    @Override
    public void readFromJson(JSONObject json) {
        final String msg = StringLookup._se_v1("").intern();
        final String msg1 = StringLookup._se_v1("").intern();
        String key4 = StringLookup._se_v1("").intern();
        String key5 = StringLookup._se_v1("").intern();
        String key6 = StringLookup._se_v1("").intern();

        // A null json returns before the superclass is asked to read, so nothing changes.
        if (json == null) {
            return;
        }

        super.readFromJson(json);

        try {

            parseBaseFields(json);

            if (json.has(key6)) {
                long intervalMs = json.optLong(key6);
                this.intervalMs = (intervalMs < MIN_INTERVAL_MS) ? MIN_INTERVAL_MS : intervalMs;
            }

            parseLimits(json);

            if (json.has(key5)) {
                this.flagEnabled = json.optBoolean(key5);
            }

            // mode changes only when the JSON value equals one of the two strings compared here;
            // any other value leaves the previous mode. Both returns end readFromJson, and nothing
            // follows them in the try.
            if (json.has(key4)) {
                String mode = json.optString(key4);

                if (msg1.equals(mode)) {
                    this.mode = msg1;

                    return;
                } else if (msg.equals(mode)) {
                    this.mode = msg;

                    return;
                }
            }
        } catch (Throwable e) {
            // A Throwable from any step is logged and swallowed. Fields parsed before it keep
            // their new values; later ones stay as they were.
            Logger.INSTANCE.e(StringLookup._se_v1("").intern(), ExceptionFormatter.format(StringLookup._se_v1("").intern(), e));
        }
    }

    @Override
    public ThresholdConfig clone() {
        // Returns a JavaStackConfig made by the copy constructor, so the result carries both the
        // superclass and the subclass values of this instance.
        return new JavaStackConfig(this);
    }

    /**
     * Each key is applied only when present; the double read for sampleRate is narrowed to float.
     */
    public final void parseBaseFields(JSONObject json) throws JSONException {
        String key1 = StringLookup._se_v1("").intern();
        if (json.has(key1)) {
            this.sampleRate = (float) json.optDouble(key1);
        }

        String key2 = StringLookup._se_v1("").intern();
        if (json.has(key2)) {
            this.enabled4 = json.optBoolean(key2);
        }

        String key3 = StringLookup._se_v1("").intern();
        if (json.has(key3)) {
            this.debug = json.optBoolean(key3);
        }
    }

    /**
     * Every key here is optional. For numbers, zero or negative falls back to the DEFAULT_
     * constant: a maxCount of 0 or -3 becomes 30, and a windowMs of -1 becomes 180000. optInt and
     * optLong return 0 for a value they cannot convert, which also falls back. reportEnabled is
     * taken as given.
     */
    public final void parseLimits(JSONObject json) throws JSONException {
        String key7 = StringLookup._se_v1("").intern();
        if (json.has(key7)) {
            this.reportEnabled = json.optBoolean(key7);
        }

        String key8 = StringLookup._se_v1("").intern();
        if (json.has(key8)) {
            int maxCount = json.optInt(key8);
            this.maxCount = (maxCount <= 0) ? DEFAULT_MAX_COUNT : maxCount;
        }

        String key9 = StringLookup._se_v1("").intern();
        if (json.has(key9)) {
            long minGapMs = json.optLong(key9);
            this.minGapMs = (minGapMs <= 0) ? DEFAULT_MIN_GAP_MS : minGapMs;
        }

        String key10 = StringLookup._se_v1("").intern();
        if (json.has(key10)) {
            long timeoutMs = json.optLong(key10);
            this.timeoutMs = (timeoutMs <= 0) ? DEFAULT_TIMEOUT_MS : timeoutMs;
        }

        String key11 = StringLookup._se_v1("").intern();
        if (json.has(key11)) {
            long windowMs = json.optLong(key11);
            this.windowMs = (windowMs <= 0) ? DEFAULT_WINDOW_MS : windowMs;
        }
    }

    /**
     * The getters return the fields as stored; the range rules above apply only when reading JSON,
     * not to direct field writes.
     */
    public boolean getDebug() {
        return debug;
    }

    public boolean getEnabled() {
        return enabled4;
    }

    public boolean getReportEnabled() {
        return reportEnabled;
    }

    public long getMinGapMs() {
        return minGapMs;
    }

    public long getWindowMs() {
        return windowMs;
    }

    public long getTimeoutMs() {
        return timeoutMs;
    }

    public int getMaxCount() {
        return maxCount;
    }

    public float getSampleRate() {
        return sampleRate;
    }

    public boolean getFlagEnabled() {
        return flagEnabled;
    }

    public long getIntervalMs() {
        return intervalMs;
    }
}
