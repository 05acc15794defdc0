/* Stand-in for the SDK's PluginConfigProvider (outside code, not served): a plugin's default threshold config, made fresh. */
package com.tencent.bugly.proguard;

public class PluginConfigProvider {
    public static ThresholdConfig getPluginConfig(String pluginName) {
        return new ThresholdConfig(pluginName);
    }
}
