/*
 * Keeps a score between 0 and 1 for each scene name, plus a default entry that the constructor
 * sets to 0. getScore returns the score for the given scene and falls back to the default entry
 * for an empty or unknown scene. fromJson merges numeric JSON fields into the map, clamping each
 * into range, and copyFrom replaces every entry with those of another config.
 */
package com.tencent.bugly.proguard;

import android.text.TextUtils;

import apkmanager.stringen.v1.StringLookup;

import com.tencent.rmonitor.common.logger.Logger;

import java.util.Iterator;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ScoreConfig extends ConfigItem {
    public static final String DEFAULT_KEY = "";

    public static final String TAG = "";
    /**
     * A ConcurrentHashMap, which rejects null keys and null values.
     */
    public final ConcurrentHashMap<String, Float> scores;

    public ScoreConfig() {
        this.scores = new ConcurrentHashMap<>();
        this.scores.put(StringLookup._se_v1("").intern(), 0f);
    }

    public float getScore(String scene) {
        Float defaultValue = scores.get(StringLookup._se_v1("").intern());
        // If the default entry is missing, the fallback is 0.
        float score = defaultValue != null ? defaultValue : 0f;

        // A null or empty scene skips the lookup and gets the default.
        if (!TextUtils.isEmpty(scene)) {
            Float value = scores.get(scene);
            if (value != null) {
                return value;
            }
        }

        return score;
    }

    @Override
    public String getType() {
        return StringLookup._se_v1("").intern();
    }

    public void copyFrom(ScoreConfig srcConfig) {
        // Between clear and putAll, a concurrent reader can see no entries at all, and getScore
        // then returns 0.
        scores.clear();
        scores.putAll(srcConfig.scores);
    }

    @Override
    public void fromJson(JSONObject configObj) {
        if (configObj == null) {
            return;
        }

        // Keys are merged into the existing entries; scenes that the JSON does not mention keep
        // their old scores.
        Iterator<String> keys = configObj.keys();

        while (keys.hasNext()) {
            String key = keys.next();
            try {
                // Values are clamped into the range 0 to 1, so 1.7 becomes 1.0, -0.2 becomes 0 and
                // 0.35 is kept; a non-numeric value throws JSONException, which is logged, and
                // that key is skipped.
                float score = (float) configObj.getDouble(key);
                if (score > 1.0f) {
                    score = 1.0f;
                } else if (score < 0.0f) {
                    score = 0;
                }
                scores.put(key, score);
            } catch (JSONException e) {
                Logger.INSTANCE.e(StringLookup._se_v1("").intern(),
                        StringLookup._se_v1("").intern() + key + StringLookup._se_v1("").intern() + e);
            }
        }
    }
}
