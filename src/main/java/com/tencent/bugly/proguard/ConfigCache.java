/*
 * Caches configuration objects by name in two concurrent maps, filling each on first lookup from
 * v2.b.a() and storing only non-null results, so a name that resolves to nothing is looked up
 * again on every call. getConfigItem checks its own map first and falls back to
 * getThresholdConfig. getEnabledNames resolves names through that same lookup, while logCache
 * reads only the threshold entries already in the map.
 */
package com.tencent.bugly.proguard;

import android.text.TextUtils;

import apkmanager.stringen.v1.H7f96fc5e;

import com.tencent.rmonitor.common.logger.LogState;
import com.tencent.rmonitor.common.logger.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ConfigCache {
    public static final String EMPTY_STRING = "";

    public float loadFactor = 1.0f;
    public final ConcurrentHashMap<String, ConfigItem> itemCache;
    public final ConcurrentHashMap<String, ThresholdConfig> thresholdCache;

    public ConfigCache() {
        itemCache = new ConcurrentHashMap<>(3);
        thresholdCache = new ConcurrentHashMap<>(10);
    }

    /**
     * Returns null, not an empty list, when the input is null or empty or when no name resolves to
     * an enabled config, because the list is created only on the first match. Names keep input
     * order, duplicates in the input give duplicates in the output, and what is added is
     * config.name rather than the requested key.
     */
    public List<String> getEnabledNames(List<String> thresholdNames) {
        List<String> enabledNames = null;

        if (thresholdNames == null || thresholdNames.isEmpty()) {
            return enabledNames;
        }
        for (String thresholdName : thresholdNames) {
            ThresholdConfig thresholdConfig = getThresholdConfig(thresholdName);

            if (thresholdConfig != null && thresholdConfig.enabled) {
                if (enabledNames == null) {
                    enabledNames = new ArrayList<>();
                }
                enabledNames.add(thresholdConfig.name);
            }
        }
        return enabledNames;
    }

    public void logCache(String name) {
        final String tag = H7f96fc5e._se_v1("").intern();

        // Returns before building anything when the logger level is below INFO, so the string work
        // is done only when it would be printed.
        if (Logger.INSTANCE.getIntLevel() < LogState.INFO.getValue()) {
            return;
        }
        StringBuilder sb = new StringBuilder(300);
        sb.append(H7f96fc5e._se_v1("").intern()).append(name).append(H7f96fc5e._se_v1("").intern());
        try {
            // index only decides whether a separator goes before an entry, so the first entry has
            // none.
            int index = 0;
            for (Map.Entry<String, ThresholdConfig> entry : thresholdCache.entrySet()) {
                ThresholdConfig config = entry.getValue();
                if (index > 0) {
                    sb.append(H7f96fc5e._se_v1("").intern());
                }
                sb.append(config.name).append(H7f96fc5e._se_v1("").intern())
                        .append(config.enabled);
                index += 1;
            }
        } catch (Throwable e) {
            Logger.INSTANCE.exception(tag, e);
        }
        sb.append(H7f96fc5e._se_v1("").intern());

        Logger.INSTANCE.i(tag, sb.toString());
    }

    public ConfigItem getConfigItem(String name) {
        if (TextUtils.isEmpty(name)) {
            return null;
        }
        // Two-step lookup: the cached item first, then v2.b.a().b(name) cast to ConfigItem. Only a
        // non-null result is stored, since ConcurrentHashMap rejects null values.
        ConfigItem ledger = itemCache.get(name);
        if (ledger == null) {
            ledger = (ConfigItem) v2.b.a()
                    .b(name);
            if (ledger != null) {
                itemCache.put(name, ledger);
            }
        }
        // With no item under the name, a ThresholdConfig is returned in its place, which the
        // assignment shows is a ConfigItem.
        if (ledger == null) {
            ledger = getThresholdConfig(name);
        }
        if (ledger == null) {
            Logger.INSTANCE.d(H7f96fc5e._se_v1("").intern(),
                    MessageFormatter.format(H7f96fc5e._se_v1("").intern(), name,
                            H7f96fc5e._se_v1("").intern()));
        }
        return ledger;
    }

    public ThresholdConfig getThresholdConfig(String name) {
        // A null or empty name returns null without touching either map.
        if (TextUtils.isEmpty(name)) {
            return null;
        }
        ThresholdConfig config = thresholdCache.get(name);
        if (config == null) {
            config = v2.b.a()
                    .a(name);

            if (config != null) {
                thresholdCache.put(name, config);
            }
        }
        if (config == null) {
            Logger.INSTANCE.d(H7f96fc5e._se_v1("").intern(),
                    MessageFormatter.format(H7f96fc5e._se_v1("").intern(), name,
                            H7f96fc5e._se_v1("").intern()));
        }
        return config;
    }
}
