/*
 * Gates a monitoring plugin: start runs only when the cached config is enabled and the collection
 * and Android-version checks pass, then starts the shared foreground battery monitor and registers
 * a crash-feedback listener taken from EntryRegistry. stop logs, then stops the monitor and
 * removes that listener without any checks.
 */
package com.tencent.bugly.proguard;

import apkmanager.stringen.v1.StringLookup;

import com.tencent.bugly.common.utils.AndroidVersion;
import com.tencent.rmonitor.base.config.ConfigProxy;
import com.tencent.rmonitor.base.plugin.monitor.PluginController;
import com.tencent.rmonitor.base.plugin.monitor.QAPMMonitorPlugin;
import com.tencent.rmonitor.common.logger.Logger;

public class GatedMonitorPlugin extends QAPMMonitorPlugin {
    public static final String logTag = "";
    /**
     * Fetched once, when the plugin is constructed, from ConfigProxy's cached configs under a
     * looked-up key.
     */
    public final ThresholdConfig config = ConfigProxy.INSTANCE.getConfig()
        .getCachedConfig(StringLookup._se_v1("").intern());

    /**
     * Logs the reason and returns false when PluginController disallows collection or isOverM is
     * false. The collection check runs first, so when both fail only its message is logged.
     */
    public final boolean checkPreconditions() {
        boolean canCollect = PluginController.INSTANCE.canCollect(
            StringLookup._se_v1("").intern());
        String tag = StringLookup._se_v1("").intern();
        if (!canCollect) {
            Logger.INSTANCE.i(tag, StringLookup._se_v1("").intern());
            return false;
        }
        if (!AndroidVersion.isOverM()) {
            Logger.INSTANCE.i(tag, StringLookup._se_v1("").intern());
            return false;
        }
        return true;
    }

    @Override // com.tencent.rmonitor.base.plugin.monitor.QAPMMonitorPlugin
    public void start() {
        // The && short-circuits, so when the config is disabled checkPreconditions and its logging
        // never run.
        if (this.config.enabled && checkPreconditions()) {
            Logger.INSTANCE.i(StringLookup._se_v1("").intern(), StringLookup._se_v1("").intern());
            // static singleton held by the nested holder class
            ForegroundBatteryMonitor.Holder.INSTANCE.start();
            CrashFeedbackManager.getInstance().addListener(
                EntryRegistry.getEntry(StringLookup._se_v1("").intern()));
        }
    }

    @Override // com.tencent.rmonitor.base.plugin.monitor.QAPMMonitorPlugin
    public void stop() {
        Logger.INSTANCE.i(StringLookup._se_v1("").intern(), StringLookup._se_v1("").intern());
        ForegroundBatteryMonitor.Holder.INSTANCE.stop();
        // Looks up the entry with the same key that start registered, so the listener removed
        // matches the one added.
        CrashFeedbackManager.getInstance().removeListener(
            EntryRegistry.getEntry(StringLookup._se_v1("").intern()));
    }
}
