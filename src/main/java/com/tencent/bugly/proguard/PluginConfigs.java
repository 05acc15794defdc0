/*
 * Static accessors that look up two plugin configurations by decoded keys from the ConfigProxy
 * singleton and cast their config payloads to SamplingConfig or LeakCheckPolicy.
 */
package com.tencent.bugly.proguard;

import apkmanager.stringen.v1.H7f96fc5e;

import com.tencent.rmonitor.base.config.ConfigProxy;
import com.tencent.rmonitor.base.config.DefaultPluginConfig;

public class PluginConfigs {
    public static final float PERCENT_BASE = 100.0f;

    /**
     * Turns the sampling count from a percent into a fraction, for example 25 becomes 0.25.
     */
    public static float getSampleRate() {
        return getModuleConfig().count / 100.0f;
    }

    public static DefaultPluginConfig getPluginConfig() {
        return ConfigProxy.INSTANCE.getConfig().getPluginConfig(H7f96fc5e._se_v1("").intern());
    }

    public static SamplingConfig getModuleConfig() {
        // The cast throws ClassCastException if the stored config object is of another type.
        return (SamplingConfig) getPluginConfig().config;
    }

    public static DefaultPluginConfig getDefaultPluginConfig() {
        return ConfigProxy.INSTANCE.getConfig().getPluginConfig(H7f96fc5e._se_v1("").intern());
    }

    public static LeakCheckPolicy getNativeMemConfig() {
        // The same cast rule applies here, with LeakCheckPolicy as the expected type.
        return (LeakCheckPolicy) getDefaultPluginConfig().config;
    }
}
