/*
 * Reads a JSON config into a ConfigCache: a float load factor, two nested objects each applied to
 * the cache item under its own key, and an array of per-process objects each applied to the item
 * named by a field inside it. Keys absent from the JSON leave the cache as it was, and items the
 * cache does not know are skipped. Any exception is logged and reported as false, but changes
 * already applied are not undone.
 */
package com.tencent.bugly.proguard;

import apkmanager.stringen.v1.StringLookup;

import com.tencent.rmonitor.common.logger.Logger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonConfigParser implements ConfigParser {
    public static final String EMPTY_KEY = "";

    @Override
    public boolean parse(JSONObject json, ConfigCache cache) {
        // A null object fails early, so parseConfig can call has() without a null check.
        if (json == null) {
            return false;
        }

        return parseConfig(json, cache);
    }

    public final void parseNested(ConfigCache cache, String key, JSONObject json) throws JSONException {
        // A key the cache does not know gives null and is skipped rather than treated as an error.
        ConfigItem configItem = cache.getConfigItem(key);
        if (configItem != null) {
            configItem.apply(json);
        }
    }

    public final boolean parseConfig(JSONObject config, ConfigCache cache) {
        String keyProc = StringLookup._se_v1("")
                .intern();
        String keyLoadFactor = StringLookup._se_v1("")
                .intern();
        String keyFg = StringLookup._se_v1("")
                .intern();
        String keyBg = StringLookup._se_v1("")
                .intern();

        try {
            if (config.has(keyLoadFactor)) {
                // getDouble is narrowed to float; a non-numeric value throws and ends the parse
                // with false.
                cache.loadFactor = (float) config.getDouble(keyLoadFactor);
            }

            if (config.has(keyBg)) {
                parseNested(cache, keyBg, config.getJSONObject(keyBg));
            }

            if (config.has(keyFg)) {
                parseNested(cache, keyFg, config.getJSONObject(keyFg));
            }

            if (config.has(keyProc)) {
                JSONArray configArray = config.getJSONArray(keyProc);
                for (int index = 0; index < configArray.length(); index++) {
                    JSONObject procJson = configArray.getJSONObject(index);
                    // optString does not throw when the name field is missing, so such an entry is
                    // only looked up, and applied only if the cache has an item for that name.
                    String procName = procJson.optString(StringLookup._se_v1("")
                            .intern());
                    ConfigItem configItem = cache.getConfigItem(procName);
                    if (configItem != null) {
                        configItem.apply(procJson);
                    }
                }
            }
        } catch (Throwable t) {
            // Since Throwable is caught around the whole loop, a bad entry stops the remaining
            // entries, while those before it stay applied to the cache.
            Logger.INSTANCE.exception(
                    StringLookup._se_v1("")
                            .intern(),
                    StringLookup._se_v1("")
                            .intern(),
                    t);
            return false;
        }
        return true;
    }
}
