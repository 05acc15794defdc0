/*
 * Holds a set of numeric limits, a sample rate, a scale factor, a flag and a string list on top of
 * the ThresholdConfig settings, filled from field defaults, from another instance or from JSON.
 * copyFrom copies every field this class declares and gives the copy its own list, and clone
 * builds on that. readFromJson lets the base class read first, then overwrites only the fields
 * whose keys are present, then appends list items through parseWhitelist.
 */
package com.tencent.bugly.proguard;

import apkmanager.stringen.v1.H7f96fc5e;

import com.tencent.rmonitor.common.logger.Logger;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class PerformanceConfig extends ThresholdConfig {

    public static final String TAG = "";

    public double primaryThreshold = 500;

    public double warnLimit = 200;

    public double errorLimit = 200;

    public double dropLimit = 50;

    public double secondaryThreshold = 50;

    /**
     * Default entries; entries read from the config are appended to them.
     */
    public List<String> whiteList = new ArrayList<String>() {
        {
            // The anonymous subclass's initializer adds four default items; copyFrom swaps this
            // for a plain ArrayList holding the same items.
            add(H7f96fc5e._se_v1("").intern());
            add(H7f96fc5e._se_v1("").intern());
            add(H7f96fc5e._se_v1("").intern());
            add(H7f96fc5e._se_v1("").intern());
        }
    };

    public boolean enabled3 = true;

    public double scaleFactor = 1;

    public double sampleRate = 1.0;

    public PerformanceConfig() {
        super(H7f96fc5e._se_v1("").intern(),
                false,
                1000,
                0.5f,
                0,
                100);
    }

    /**
     * Field initializers of this class run after super(o) returns, so the explicit copyFrom call
     * is what makes these fields match o.
     */
    public PerformanceConfig(PerformanceConfig o) {
        super(o);
        copyFrom(o);
    }

    @Override
    public String getName() {
        return H7f96fc5e._se_v1("").intern();
    }

    @Override
    public void copyFrom(ThresholdConfig json) {
        super.copyFrom(json);
        // Any other ThresholdConfig updates only the base settings, and these fields keep their
        // current values.
        if (json instanceof PerformanceConfig) {
            PerformanceConfig o = (PerformanceConfig) json;
            this.primaryThreshold = o.primaryThreshold;
            this.warnLimit = o.warnLimit;
            this.errorLimit = o.errorLimit;
            this.dropLimit = o.dropLimit;
            this.secondaryThreshold = o.secondaryThreshold;
            // A new list, so later appends from parseWhitelist on either config do not reach the
            // other.
            this.whiteList = new ArrayList<>(o.whiteList);
            this.enabled3 = o.enabled3;
            this.scaleFactor = o.scaleFactor;
            this.sampleRate = o.sampleRate;
        }
    }

    @Override
    public void readFromJson(JSONObject json) {
        String keySampleRate = H7f96fc5e._se_v1("").intern();
        String keyScaleFactor = H7f96fc5e._se_v1("").intern();
        String keyEnabled = H7f96fc5e._se_v1("").intern();
        String keyDropLimit = H7f96fc5e._se_v1("").intern();
        String keyErrorLimit = H7f96fc5e._se_v1("").intern();
        String keySecondaryThreshold = H7f96fc5e._se_v1("").intern();
        String keyWarnLimit = H7f96fc5e._se_v1("").intern();
        String keyPrimaryThreshold = H7f96fc5e._se_v1("").intern();

        // The keys are resolved before this check; a null json returns with every field, base ones
        // included, left unchanged.
        if (null == json) {
            return;
        }
        super.readFromJson(json);
        // Fields are assigned one at a time, so a failure stops the rest. If the value under
        // keyWarnLimit is not a number, getDouble throws: primaryThreshold keeps its new value,
        // warnLimit and every later field keep their old ones, and parseWhitelist is skipped.
        try {
            if (json.has(keyPrimaryThreshold)) {
                primaryThreshold = json.getDouble(keyPrimaryThreshold);
            }
            if (json.has(keyWarnLimit)) {
                warnLimit = json.getDouble(keyWarnLimit);
            }
            if (json.has(keySecondaryThreshold)) {
                secondaryThreshold = json.getDouble(keySecondaryThreshold);
            }
            if (json.has(keyErrorLimit)) {
                errorLimit = json.getDouble(keyErrorLimit);
            }
            if (json.has(keyDropLimit)) {
                dropLimit = json.getDouble(keyDropLimit);
            }
            if (json.has(keyEnabled)) {
                enabled3 = json.getBoolean(keyEnabled);
            }
            if (json.has(keyScaleFactor)) {
                // optDouble falls back to 1.0 instead of throwing on a non-numeric value, so these
                // two keys cannot abort the read.
                scaleFactor = json.optDouble(keyScaleFactor, 1.0D);
            }
            if (json.has(keySampleRate)) {
                sampleRate = json.optDouble(keySampleRate, 1.0D);
            }
            parseWhitelist(json);
        } catch (Throwable throwable) {
            Logger.INSTANCE.exception(H7f96fc5e._se_v1("").intern(),
                    H7f96fc5e._se_v1("").intern(), throwable);
        }
    }

    /**
     * 解析白名单列表
     *
     * @param jsonObject 配置
     */
    public final void parseWhitelist(JSONObject jsonObject) {
        String keyWhitelist = H7f96fc5e._se_v1("").intern();
        // A missing key leaves the list as it is; items are appended with no duplicate check, so
        // reading the same JSON twice adds its items twice.
        if (jsonObject.has(keyWhitelist)) {
            try {
                // A value that is not an array throws here and is logged; items added before a
                // failing element stay in the list.
                JSONArray whiteList = jsonObject.getJSONArray(keyWhitelist);
                for (int i = 0; i < whiteList.length(); i++) {
                    String item = whiteList.getString(i);
                    this.whiteList.add(item);
                }
            } catch (Throwable throwable) {
                Logger.INSTANCE.exception(H7f96fc5e._se_v1("").intern(),
                        H7f96fc5e._se_v1("").intern(), throwable);
            }
        }
    }

    @Override
    public PerformanceConfig clone() {
        return new PerformanceConfig(this);
    }
}
