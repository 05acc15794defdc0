/*
 * Plugin entry point that turns the page-launch monitor on and off. start runs a chain of checks:
 * cached config present, config enabled, collection allowed for the key, and the platform version.
 * The first failing check logs a message and stops there. Only when all checks pass and a monitor
 * instance exists does start enable the monitor, mark the plugin running and report success. stop
 * reverses this only if start succeeded.
 */
package com.tencent.bugly.proguard;

import apkmanager.stringen.v1.StringLookup;

import com.tencent.bugly.common.utils.AndroidVersion;
import com.tencent.rmonitor.base.config.ConfigProxy;
import com.tencent.rmonitor.base.config.PluginConfigManager;
import com.tencent.rmonitor.base.plugin.monitor.PluginController;
import com.tencent.rmonitor.common.logger.Logger;
import com.tencent.rmonitor.pagelaunch.PageLaunchMonitor;

public class PageLaunchPlugin extends BasePlugin {
    public static final String EMPTY_NAME = "";
    /**
     * Set only on the successful start path and cleared in stop, so isRunning reflects whether the
     * monitor was actually enabled.
     */
    public boolean running = false;

    @Override
    public String getPluginName() {
        return StringLookup._se_v1("").intern();
    }

    @Override
    public boolean isRunning() {
        return this.running;
    }

    @Override
    public void start() {
        PluginConfigManager config = ConfigProxy.INSTANCE.getConfig();
        String configKey = StringLookup._se_v1("").intern();
        ThresholdConfig cachedConfig = config.getCachedConfig(configKey);
        String tag = StringLookup._se_v1("").intern();
        if (cachedConfig == null) {
            Logger.INSTANCE.i(tag, StringLookup._se_v1("").intern());
        } else if (!cachedConfig.enabled) {
            Logger.INSTANCE.i(tag, StringLookup._se_v1("").intern());
        } else if (!PluginController.INSTANCE.canCollect(configKey)) {
            Logger.INSTANCE.i(tag, StringLookup._se_v1("").intern());
        } else if (!AndroidVersion.isOverJellyBeanMr2()) {
            Logger.INSTANCE.i(tag, StringLookup._se_v1("").intern());
        } else if (PageLaunchMonitor.getInstance() != null) {
            this.running = true;
            PageLaunchMonitor.getInstance().enable();
            // Success is reported with code 0, and only after the monitor has been enabled.
            notifyStartResult(0, EMPTY_NAME);
            Logger.INSTANCE.i(tag, StringLookup._se_v1("").intern());
        }
    }

    @Override
    public void stop() {
        // Requiring running means a stop without a prior successful start, or a second stop,
        // neither disables the monitor nor reports again.
        if (PageLaunchMonitor.getInstance() != null && this.running) {
            PageLaunchMonitor.getInstance().disable();
            this.running = false;
            notifyStopResult(0, EMPTY_NAME);
            Logger.INSTANCE.i(StringLookup._se_v1("").intern(), StringLookup._se_v1("").intern());
        }
    }
}
