/*
 * Keeps a list of named event rules on top of the threshold settings inherited from
 * ThresholdConfig. readFromJson lets the parent read its own fields first, then walks a JSON array
 * and hands each element to parseRule. parseRule fills an EventRule from whichever keys are
 * present and passes it to addRule, which drops invalid rules and merges a rule into an existing
 * one of the same name instead of adding a duplicate. Copying and cloning replace the list with
 * the source's rule objects, so copy and source share the same EventRule instances.
 */
package com.tencent.bugly.proguard;

import android.text.TextUtils;

import apkmanager.stringen.v1.StringLookup;

import com.tencent.rmonitor.common.logger.Logger;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class EventRuleConfig
        extends ThresholdConfig {
    /**
     * addRule keeps names unique in this list, and findRule returns the first rule whose name
     * matches.
     */
    public final ArrayList<EventRule> rules = new ArrayList<>();

    public EventRuleConfig(EventRuleConfig config) {
        super(config);
        copyFrom(config);
    }

    public EventRuleConfig() {
        super(
                StringLookup._se_v1("").intern(),
                false,
                100,
                0.1f);
    }

    public EventRule findRule(String eventName) {
        // Any exception during the scan, such as a ConcurrentModificationException from a list
        // changed meanwhile, is swallowed and reported as no match.
        try {
            for (EventRule rule : rules) {
                if (TextUtils.equals(eventName, rule.name)) {
                    return rule;
                }
            }
        } catch (Throwable e) {
        }
        return null;
    }

    @Override
    public void copyFrom(ThresholdConfig config) {
        super.copyFrom(config);
        // rules can only be null while the superclass constructor is still running, before this
        // class's field initializers; the check skips the copy then, and the copy constructor
        // repeats it once rules exists.
        if (rules != null && config instanceof EventRuleConfig) {
            rules.clear();
            rules.addAll(((EventRuleConfig) config).rules);
        }
    }

    /** Merges into an existing rule of the same name, otherwise appends it. */
    public void addRule(EventRule rule) {
        // Rejects rules with an empty name or a non-positive interval, window or timeout; e.g. a
        // windowMs of 0 discards the whole rule.
        if (rule == null || !rule.isValid()) {
            return;
        }
        EventRule oldRule = findRule(rule.name);
        if (oldRule != null) {
            // Overwrites every field of the stored rule in place, so the list keeps its original
            // object at its original position.
            oldRule.copyFrom(rule);
        } else {
            rules.add(rule);
        }
    }

    @Override
    public void readFromJson(JSONObject json) {
        String eventRuleKey = StringLookup._se_v1("").intern();
        if (json == null) {
            return;
        }
        super.readFromJson(json);
        // getJSONObject throws on a non-object element, which ends the loop; rules parsed before
        // it stay, while parseRule catches its own errors, so a bad field loses only that one
        // rule.
        try {
            if (json.has(eventRuleKey)) {
                JSONArray eventRuleArray = json.getJSONArray(eventRuleKey);
                for (int i = 0; i < eventRuleArray.length(); ++i) {
                    JSONObject eventRuleJson = eventRuleArray.getJSONObject(i);
                    parseRule(eventRuleJson);
                }
            }
        } catch (Throwable e) {
            Logger.INSTANCE.exception(StringLookup._se_v1("").intern(), StringLookup._se_v1("").intern(), e);
        }
    }

    public final void parseRule(JSONObject json) {
        String timeoutKey = StringLookup._se_v1("").intern();
        String windowIntervalKey = StringLookup._se_v1("").intern();
        String minIntervalKey = StringLookup._se_v1("").intern();
        String sampleRateKey = StringLookup._se_v1("").intern();
        String minRatioKey = StringLookup._se_v1("").intern();
        String eventNameKey = StringLookup._se_v1("").intern();
        if (json == null) {
            return;
        }
        try {
            // Keys that are missing keep the EventRule defaults (sample rate 0.1, interval 500,
            // window 300, timeout 20000); a rule without a name key fails isValid and is dropped
            // in addRule.
            EventRule rule = new EventRule();
            if (json.has(eventNameKey)) {
                String eventName = json.getString(eventNameKey);
                rule.name = eventName;
            }
            if (json.has(minRatioKey)) {
                double minRatio = json.getDouble(minRatioKey);
                // JSON numbers arrive as doubles and are narrowed to float.
                rule.minRatio = (float) minRatio;
            }
            if (json.has(sampleRateKey)) {
                double sampleRate = json.getDouble(sampleRateKey);
                rule.sampleRate = (float) sampleRate;
            }
            if (json.has(minIntervalKey)) {
                rule.minIntervalMs = json.getLong(minIntervalKey);
            }
            if (json.has(windowIntervalKey)) {
                rule.windowMs = json.getLong(windowIntervalKey);
            }
            if (json.has(timeoutKey)) {
                rule.timeoutMs = json.getLong(timeoutKey);
            }
            addRule(rule);
        } catch (Throwable e) {
            Logger.INSTANCE.e(
                    StringLookup._se_v1("").intern(),
                    ExceptionFormatter.format(StringLookup._se_v1("").intern(), e));
        }
    }

    @Override
    public EventRuleConfig clone() {
        return new EventRuleConfig(this);
    }

    /**
     * Thresholds for one event; the fields are public and are set directly by parseRule and
     * copyFrom.
     */
    public static class EventRule {
        public String name = null;
        public float minRatio = 0.0f;
        public float sampleRate = 0.1f;
        public long minIntervalMs = 500L;
        public long windowMs = 300L;
        public long timeoutMs = 20000L;

        /**
         * The name is copied too; under addRule it already matches, because findRule located the
         * old rule by that name.
         */
        public void copyFrom(EventRule eventRule) {
            if (eventRule == null) {
                return;
            }
            name = eventRule.name;
            minRatio = eventRule.minRatio;
            sampleRate = eventRule.sampleRate;
            minIntervalMs = eventRule.minIntervalMs;
            windowMs = eventRule.windowMs;
            timeoutMs = eventRule.timeoutMs;
        }

        public boolean isValid() {
            return (!TextUtils.isEmpty(name)
                    && minIntervalMs > 0L
                    && windowMs > 0L
                    && timeoutMs > 0L);
        }
    }
}
