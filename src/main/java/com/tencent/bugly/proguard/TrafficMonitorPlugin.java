/*
 * Turns traffic monitoring on and off through TrafficMonitor and registers or unregisters a crash
 * feedback listener from EntryRegistry, in the same pattern as CoreMonitorPlugin. start returns
 * early when the cached threshold config is disabled or PluginController refuses collection; stop
 * has no guard.
 */
package com.tencent.bugly.proguard;

import apkmanager.stringen.v1.StringLookup;

import com.tencent.bugly.traffic.TrafficMonitor;
import com.tencent.rmonitor.base.config.ConfigProxy;
import com.tencent.rmonitor.base.plugin.monitor.PluginController;
import com.tencent.rmonitor.base.plugin.monitor.QAPMMonitorPlugin;
import com.tencent.rmonitor.common.logger.Logger;

public class TrafficMonitorPlugin extends QAPMMonitorPlugin {


    public final static String TAG = "";
    /**
     * Read once at construction; the same config object is consulted on every start.
     */
    public final ThresholdConfig trafficConfig = ConfigProxy.INSTANCE.getConfig().getCachedConfig(StringLookup._se_v1("").intern());


    @Override
    public void start() {
        if (!trafficConfig.enabled) {
            return;
        }
        if (!canCollect()) {
            return;
        }
        Logger.INSTANCE.i(StringLookup._se_v1("").intern(), StringLookup._se_v1("").intern());

        // The order of calls is TrafficMonitor.c().c(true) then TrafficMonitor.b.a.g() here, and
        // c(false) then d(true) in stop.
        TrafficMonitor.c().c(true);

        TrafficMonitor.b.a.g();
        CrashFeedbackManager.getInstance().addListener(
                EntryRegistry.getEntry(StringLookup._se_v1("").intern()));
    }

    @Override
    public void stop() {
        Logger.INSTANCE.i(StringLookup._se_v1("").intern(), StringLookup._se_v1("").intern());

        TrafficMonitor.c().c(false);

        TrafficMonitor.b.a.d(true);
        CrashFeedbackManager.getInstance().removeListener(
                EntryRegistry.getEntry(StringLookup._se_v1("").intern()));
    }

    public final boolean canCollect() {
        // Logs and returns false when PluginController refuses collection under the looked-up
        // plugin name.
        if (!PluginController.INSTANCE.canCollect(StringLookup._se_v1("").intern())) {
            Logger.INSTANCE.i(StringLookup._se_v1("").intern(), StringLookup._se_v1("").intern());
            return false;
        }
        return true;
    }
}
