/*
 * Starts and stops a monitor under the host plugin lifecycle. The constructor reads a cached
 * threshold config once. start runs only when that config is enabled and PluginController allows
 * collection; it then enables and starts the o1 instance and adds an EntryRegistry entry to
 * CrashFeedbackManager as a listener. stop reverses each step without checking either condition.
 */
package com.tencent.bugly.proguard;

import apkmanager.stringen.v1.StringLookup;

import com.tencent.rmonitor.base.config.ConfigProxy;
import com.tencent.rmonitor.base.plugin.monitor.PluginController;
import com.tencent.rmonitor.base.plugin.monitor.QAPMMonitorPlugin;
import com.tencent.rmonitor.common.logger.Logger;

public class PageTimePlugin extends QAPMMonitorPlugin {

    public static final String TAG = "";

    public final ThresholdConfig config;

    public PageTimePlugin() {
        config = ConfigProxy.INSTANCE.getConfig().getCachedConfig(StringLookup._se_v1("").intern());
    }

    public final boolean canCollect() {
        // When the controller refuses, this logs and returns false.
        if (!PluginController.INSTANCE.canCollect(StringLookup._se_v1("").intern())) {
            Logger.INSTANCE.i(StringLookup._se_v1("").intern(), StringLookup._se_v1("").intern());
            return false;
        }
        return true;
    }

    /**
     * 启动采集
     */
    @Override
    public void start() {
        // config.enabled is tested first, so canCollect and its log run only when the config is
        // enabled.
        if (config.enabled && canCollect()) {
            Logger.INSTANCE.i(StringLookup._se_v1("").intern(), StringLookup._se_v1("").intern());
            o1 monitor2 = o1.a();
            monitor2.b(true);
            monitor2.b();
            CrashFeedbackManager.getInstance().addListener(EntryRegistry.getEntry(StringLookup._se_v1("").intern()));
        }
    }

    @Override
    public void stop() {
        Logger.INSTANCE.i(StringLookup._se_v1("").intern(), StringLookup._se_v1("").intern());
        // Runs even if start did nothing, so stop must tolerate a monitor that was never started.
        o1 monitor2 = o1.a();
        monitor2.b(false);
        monitor2.c();
        CrashFeedbackManager.getInstance().removeListener(EntryRegistry.getEntry(StringLookup._se_v1("").intern()));
    }
}
