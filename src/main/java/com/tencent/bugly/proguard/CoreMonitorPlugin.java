package com.tencent.bugly.proguard;

import apkmanager.stringen.v1.StringLookup;

import com.tencent.rmonitor.base.config.ConfigProxy;
import com.tencent.rmonitor.base.plugin.monitor.PluginController;
import com.tencent.rmonitor.base.plugin.monitor.QAPMMonitorPlugin;
import com.tencent.rmonitor.common.logger.Logger;

public class CoreMonitorPlugin extends QAPMMonitorPlugin {


    public final static String TAG = "";
    public final LooperConfig2 config = (LooperConfig2) ConfigProxy.INSTANCE.getConfig().getCachedConfig(StringLookup._se_v1("").intern());


    @Override
    public void start() {
        if (!config.enabled) {
            return;
        }
        if (!canCollect()) {
            return;
        }
        Logger.INSTANCE.i(StringLookup._se_v1("").intern(), StringLookup._se_v1("").intern());

        AppStateMonitor2 monitor2 = AppStateMonitor2.Holder.INSTANCE;
        monitor2.setReporting(true);
        monitor2.start();

        CrashFeedbackManager.getInstance().addListener(EntryRegistry.getEntry(StringLookup._se_v1("").intern()));
    }

    @Override
    public void stop() {
        Logger.INSTANCE.i(StringLookup._se_v1("").intern(), StringLookup._se_v1("").intern());

        AppStateMonitor2 monitor2 = AppStateMonitor2.Holder.INSTANCE;
        monitor2.setReporting(false);
        monitor2.stop();

        CrashFeedbackManager.getInstance().removeListener(EntryRegistry.getEntry(StringLookup._se_v1("").intern()));
    }

    public final boolean canCollect() {
        if (!PluginController.INSTANCE.canCollect(StringLookup._se_v1("").intern())) {
            Logger.INSTANCE.i(StringLookup._se_v1("").intern(), StringLookup._se_v1("").intern());
            return false;
        }
        return true;
    }

}
