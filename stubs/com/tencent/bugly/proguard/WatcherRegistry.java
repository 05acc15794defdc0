/* Stand-in for WatcherRegistry (outside code, not served): written from ConfigCache, its one caller; the SDK's registry of default config items and thresholds by name. Nothing registers here, so lookups find none. */
package com.tencent.bugly.proguard;

import java.util.concurrent.ConcurrentHashMap;

public class WatcherRegistry {
    public final ConcurrentHashMap<String, ConfigItem> strategies = new ConcurrentHashMap<>();
    public final ConcurrentHashMap<String, ThresholdConfig> handlers = new ConcurrentHashMap<>();

    public ConfigItem findStrategy(String name) { return strategies.get(name); }

    public ThresholdConfig findHandler(String name) { return handlers.get(name); }

    public static class SingletonHolder {
        private static final WatcherRegistry INSTANCE = new WatcherRegistry();
        public static WatcherRegistry getInstance() { return INSTANCE; }
    }
}
