/*
 * Collects traffic reports once PluginController allows it. The first start builds a ReportBatcher
 * and a ReportFactory, starts the factory and adds it to BuglyListenerFactory. It also registers a
 * lifecycle callback that asks the batcher to flush each time the app goes to the background. The
 * running flag is checked outside and again inside lock. stop removes and stops the factory and
 * unregisters the callback. The batcher and factory are kept after stop, so a later start reuses
 * them.
 */
package com.tencent.bugly.proguard;

import apkmanager.stringen.v1.StringLookup;

import com.tencent.bugly.network.BuglyListenerFactory;
import com.tencent.rmonitor.base.config.DefaultPluginConfig;
import com.tencent.rmonitor.base.plugin.monitor.PluginController;
import com.tencent.rmonitor.common.lifecycle.LifecycleCallback;
import com.tencent.rmonitor.common.logger.Logger;

public final class TrafficCollectorPlugin extends BasePlugin {

    public final static String TAG = "";

    /**
     * Guards the creation, start and stop of collector and listener; the running checks before it
     * are only a fast path.
     */
    public final Object lock = new Object();

    /**
     * Written only inside lock and read both inside and outside it.
     */
    public boolean running = false;

    public ReportBatcher collector = null;

    public ReportFactory listener = null;

    public BackgroundCallback lifecycleCallback = null;

    @Override
    public String getPluginName() {
        return StringLookup._se_v1("").intern();
    }

    @Override
    public boolean isRunning() {
        return running;
    }

    /**
     * Falls back to a new default RemoteStrategyConfig when there is no plugin config or its
     * config is another ThresholdConfig type, so the result is never null.
     */
    public RemoteStrategyConfig getMonitorConfig() {
        DefaultPluginConfig pluginConfig = getPluginConfig();
        ThresholdConfig config = null;
        if (pluginConfig != null) {
            config = pluginConfig.config;
        }
        if (config instanceof RemoteStrategyConfig) {
            return (RemoteStrategyConfig) config;
        }
        return new RemoteStrategyConfig();
    }

    @Override
    public void start() {
        if (running) {
            return;
        }
        if (!PluginController.INSTANCE.canCollect(StringLookup._se_v1("").intern())) {
            Logger.INSTANCE.i(StringLookup._se_v1("").intern(), StringLookup._se_v1("").intern());
            return;
        }
        synchronized (lock) {
            if (!running) {
                
                // Built only once, so the batcher keeps the config read at the first start through
                // later stop and start cycles.
                if (collector == null) {
                    collector = new ReportBatcher(getMonitorConfig(), new pf());
                }
                if (listener == null) {
                    listener = new ReportFactory(collector);
                }
                listener.start();
                BuglyListenerFactory.getInstance().addFactory(listener);
                running = true;
                // Reports success with code 0 and an empty message.
                notifyStartResult(0, "");
            }
        }
        // Each start call that passes the checks creates and registers a new callback around the
        // current collector; the reference is kept so stop can unregister it.
        BackgroundCallback callback = new BackgroundCallback(collector);
        LifecycleCallback.register(callback);
        lifecycleCallback = callback;
        Logger.INSTANCE.i(StringLookup._se_v1("").intern(), StringLookup._se_v1("").intern());
    }

    @Override
    public void stop() {
        if (!running) {
            return;
        }
        synchronized (lock) {
            if (running) {
                // The factory is removed from BuglyListenerFactory before it is stopped.
                BuglyListenerFactory.getInstance().removeFactory(listener);
                if (listener != null) {
                    listener.stop();
                }
                running = false;
                notifyStopResult(0, "");
            }
        }
        LifecycleCallback.unRegister(lifecycleCallback);
        Logger.INSTANCE.i(StringLookup._se_v1("").intern(), StringLookup._se_v1("").intern());
    }

    /**
     * Lifecycle listener that asks its batcher to schedule a flush each time the app moves to the
     * background; with a null batcher it does nothing.
     */
    public static class BackgroundCallback extends LifecycleListener {

        public final ReportBatcher collector;

        public BackgroundCallback(ReportBatcher collector) {
            this.collector = collector;
        }

        @Override
        public void onBackground() {
            if (collector != null) {
                Logger.INSTANCE.d(StringLookup._se_v1("").intern(), StringLookup._se_v1("").intern());
                collector.scheduleFlush(StringLookup._se_v1("").intern());
            }
        }
    }

}
