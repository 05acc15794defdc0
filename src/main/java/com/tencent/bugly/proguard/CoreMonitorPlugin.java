/*
 * Starts and stops a monitor through o1, based on a cached looper config and PluginController's
 * permission. It also registers or unregisters a crash feedback listener taken from EntryRegistry
 * at the same time. start does nothing when the config is disabled or collection is refused; stop
 * has no such checks.
 */
package com.tencent.bugly.proguard;

import apkmanager.stringen.v1.StringLookup;

import com.tencent.rmonitor.base.config.ConfigProxy;
import com.tencent.rmonitor.base.plugin.monitor.PluginController;
import com.tencent.rmonitor.base.plugin.monitor.QAPMMonitorPlugin;
import com.tencent.rmonitor.common.logger.Logger;

public class CoreMonitorPlugin extends QAPMMonitorPlugin {


    public final static String TAG = "";
    /**
     * Read once at construction and cast; if the cached config is not a LooperConfig2,
     * construction fails with ClassCastException.
     */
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

        // The order of calls on the o1 instance is a(true) then b() here, and a(false) then c() in
        // stop.
        o1 monitor2 = o1.a();
        monitor2.a(true);
        monitor2.b();

        CrashFeedbackManager.getInstance().addListener(EntryRegistry.getEntry(StringLookup._se_v1("").intern()));
    }

    @Override
    public void stop() {
        Logger.INSTANCE.i(StringLookup._se_v1("").intern(), StringLookup._se_v1("").intern());

        o1 monitor2 = o1.a();
        monitor2.a(false);
        monitor2.c();

        // stop does not check the config or canCollect, so it also runs its calls when start had
        // returned early.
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
