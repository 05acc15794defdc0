/*
 * Front end for starting, stopping and abolishing RMonitor plugins. Most public methods test
 * gf.a() and then either dispatch an action code or log an error that includes BaseInfo.app and
 * BaseInfo.userMeta. dispatchCommand runs the matching RMonitorLauncher call on the monitor thread
 * and logs any Throwable through android Log. The volatile hasLaunched flag lets startPlugins skip
 * dispatching once a start has been issued and all desired plugins report started. getPlugin
 * brackets the launcher lookup with SlaMonitor calls.
 */
package com.tencent.bugly.proguard;

import android.util.Log;

import apkmanager.stringen.v1.StringLookup;

import com.tencent.bugly.common.thread.ThreadManager;
import com.tencent.rmonitor.base.meta.BaseInfo;
import com.tencent.rmonitor.base.plugin.monitor.QAPMMonitorPlugin;
import com.tencent.rmonitor.common.logger.Logger;
import com.tencent.rmonitor.manager.RMonitorLauncher;

import java.util.List;
import java.util.Locale;

public class RMonitorHelper {

    public static final String TAG =
            "";
    /**
     * Action codes read by dispatchCommand; any other value makes its task do nothing.
     */
    public static final int ACTION_START =
            1;
    public static final int ACTION_STOP =
            2;
    public static final int ACTION_ABOLISH =
            3;
    public static final int ACTION_STOP_DISABLED =
            4;
    /**
     * Volatile so that a write on one thread is visible to others. Only startPlugins sets it, and
     * no method here clears it.
     */
    public volatile static boolean hasLaunched = false;

    /**
     * 获取插件实例
     * @return 插件实例
     */
    public static QAPMMonitorPlugin getPlugin(String id, boolean autoUseDefaultConfig){
        // markStartTime is called before the launcher lookup and startTimer after it, so the
        // lookup falls between the two.
        com.tencent.rmonitor.sla.SlaMonitor.InstanceHolder.getInstance().markStartTime();
        QAPMMonitorPlugin qapmMonitorPlugin =
                RMonitorLauncher.INSTANCE.getPlugin(id, autoUseDefaultConfig);
        com.tencent.rmonitor.sla.SlaMonitor.InstanceHolder.getInstance().startTimer();

        return qapmMonitorPlugin;
    }

    public static void logLaunchInfo()
    {
        // When gf.a() is true, this queues an abolish and returns without logging. Otherwise it
        // logs an error with the app and user meta.
        if (gf.a()) {
            dispatchCommand(ACTION_ABOLISH, null);
            return;
        }

        Logger.INSTANCE.e(StringLookup._se_v1("").intern(),
                new StringBuilder(
                        StringLookup._se_v1("").intern()).append(
                BaseInfo.app).append(
                StringLookup._se_v1("").intern()).append(
                BaseInfo.userMeta).toString());
    }

    /**
     * The Runnable captures command and plugins and is posted with delay 0L, so it runs on the
     * monitor thread rather than inside this call. plugins may be null for ABOLISH and
     * STOP_DISABLED, since those branches never read it.
     */
    public static void dispatchCommand(final int command, final List<String> plugins) {
        ThreadManager.runInMonitorThread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (command == ACTION_START) {
                        // preLaunch and launch run in order on the same thread within one task.
                        RMonitorLauncher.INSTANCE.preLaunch();
                        RMonitorLauncher.INSTANCE.launch(plugins);
                    } else if (command == ACTION_STOP) {
                        RMonitorLauncher.INSTANCE.stop(plugins);
                    } else if (command == ACTION_ABOLISH) {
                        RMonitorLauncher.INSTANCE.abolish();
                    } else if (command == ACTION_STOP_DISABLED){
                        RMonitorLauncher.INSTANCE.stopDisabledPlugins();
                    }
                } catch (Throwable e) {
                    Log.e(StringLookup._se_v1("").intern(), new StringBuilder(
                            StringLookup._se_v1("").intern()).append(e).toString());
                }
            }
        }, 0L);
    }

    public static void startPlugins(List<String> plugins) {
        if (gf.a()) {
            // When a start was already issued and every desired plugin reports started, only an
            // info line is logged and nothing is dispatched.
            if (hasLaunched && RMonitorLauncher.INSTANCE
                    .checkAllDesiredPluginStarted(plugins)) {
                Logger.INSTANCE.i(StringLookup._se_v1("").intern(), new StringBuilder(
                        StringLookup._se_v1("").intern()).
                        append(plugins.toString()).append(
                                StringLookup._se_v1("").intern()
                        ).toString());
            } else {
                // The flag is set on the caller's thread before the async start runs. A later call
                // therefore sees it true even if launch has not yet finished.
                if (!hasLaunched) {
                    hasLaunched = true;
                }
                dispatchCommand(ACTION_START, plugins);
            }
        } else {
            // When gf.a() is false, no start is dispatched. A message formatted with the default
            // locale is logged instead.
            Logger.INSTANCE.e(StringLookup._se_v1("").intern(),
                    String.format(Locale.getDefault(),
                            StringLookup._se_v1("").intern(),
                                    BaseInfo.app, BaseInfo.userMeta));
        }
    }

    public static void stopDisabledPlugins() {
        if (gf.a()) {
            dispatchCommand(ACTION_STOP_DISABLED, null);
        } else {
            Logger.INSTANCE.e(StringLookup._se_v1("").intern(),
                    new StringBuilder(
                            StringLookup._se_v1("").intern()).
                            append(BaseInfo.app).append(
                    StringLookup._se_v1("").intern()).
                    append(BaseInfo.userMeta).
                    append(
                    StringLookup._se_v1("").intern()).
                    toString());
        }
    }

    public static void stopPlugins(List<String> plugins) {
        if (gf.a()) {
            // A stop is dispatched only if at least one desired plugin reports started. Otherwise
            // the list is just logged.
            if (RMonitorLauncher.INSTANCE
                    .checkSomeDesiredPluginStarted(plugins)) {
                dispatchCommand(ACTION_STOP, plugins);
            } else {
                Logger.INSTANCE.i(StringLookup._se_v1("").intern(),
                        new StringBuilder(
                                StringLookup._se_v1("").intern()).
                                append(plugins.toString()).toString());
            }
        } else {
            Logger.INSTANCE.e(StringLookup._se_v1("").intern(),
                    new StringBuilder(
                            StringLookup._se_v1("").intern()).
                            append(BaseInfo.app).append(
                    StringLookup._se_v1("").intern()).
                    append(BaseInfo.userMeta).toString());
        }
    }
}
