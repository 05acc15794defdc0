/* Stand-in for the SDK's plugin factory interface (outside code, not served): makes the plugin a config names. */
package com.tencent.bugly.proguard;

import com.tencent.rmonitor.base.config.DefaultPluginConfig;
import com.tencent.rmonitor.base.plugin.monitor.QAPMMonitorPlugin;

public interface wd {
    QAPMMonitorPlugin createPlugin(DefaultPluginConfig pluginConfig);
}
