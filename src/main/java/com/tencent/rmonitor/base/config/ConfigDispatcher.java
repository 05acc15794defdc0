/*
 * Holds the process-wide configuration state: a ConfigCache that is filled lazily from a
 * ConfigSource and handed to registered m8 instances after each refresh. Reads through getConfig,
 * getConfigItem or filterPlugins first call loadConfigs, which fills the cache from userMetaStore
 * until loaded turns true. Refresh actions go through postAction, which hops to workHandler's
 * thread once setLooper has set one. performAction then refreshes the cache from currentConfig, or
 * from userMetaStore if none is set, calls a(configStore) on each m8, and marks loading finished.
 * loaded only becomes true when v2.b.a().d() returns true at that moment, so until then each read
 * loads again.
 */
package com.tencent.rmonitor.base.config;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import apkmanager.stringen.v1.H7f96fc5e;

import com.tencent.bugly.common.meta.UserMeta;
import com.tencent.bugly.proguard.ConfigCache;
import com.tencent.bugly.proguard.d2;
import com.tencent.bugly.proguard.ThresholdConfig;
import com.tencent.bugly.proguard.ConfigFetcher;
import com.tencent.bugly.proguard.m8;
import com.tencent.bugly.proguard.v2;
import com.tencent.bugly.proguard.ConfigItem2;
import com.tencent.bugly.proguard.xh;
import com.tencent.rmonitor.common.logger.Logger;

import java.util.List;
import java.util.concurrent.CopyOnWriteArraySet;

public class ConfigDispatcher implements Handler.Callback {

    public static final String EMPTY_STRING = "";

    /**
     * This one shared cache is written by both performAction and loadConfigs, and observers
     * receive this same instance.
     */
    public final ConfigCache configStore = new ConfigCache();

    /**
     * When set through setConfig, it takes precedence over userMetaStore in performAction.
     */
    public ConfigSource currentConfig = null;

    public final ConfigFetcher userMetaStore = new ConfigFetcher();

    /**
     * This stays null until setLooper is called. While it is null, postAction runs inline and
     * scheduleReload does nothing.
     */
    public Handler workHandler = null;

    /**
     * Only onLoadFinished sets this.
     */
    public boolean loaded = false;

    /**
     * The copy-on-write set lets observers be added or removed while performAction iterates it;
     * adding the same observer twice keeps one entry.
     */
    public final CopyOnWriteArraySet<m8> observers = new CopyOnWriteArraySet<>();

    public static ConfigDispatcher getInstance() {
        return InstanceHolder.get();
    }

    /**
     * Messages sent to workHandler are consumed without any work; the handler only carries posted
     * Runnables.
     */
    @Override
    public boolean handleMessage(Message message) {
        return true;
    }

    /**
     * The lazy load runs before the lookup, so the first read performs the refresh on the caller's
     * thread.
     */
    public ConfigItem2 getConfig(String key) {
        if (needsLoad()) {
            loadConfigs();
        }
        return configStore.getConfigItem(key);
    }

    public final boolean needsLoad() {
        return !loaded;
    }

    public List<String> filterPlugins(List<String> plugins) {
        if (needsLoad()) {
            loadConfigs();
        }
        return configStore.getEnabledNames(plugins);
    }

    /**
     * Posts a REFRESH action to workHandler's thread after 100 ms.
     */
    public void scheduleReload() {
        Handler handler = getHandler();
        if (handler != null) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    performAction(ConfigSource.ConfigAction.REFRESH);
                }
            }, 100L);
        }
    }

    /**
     * A null looper is ignored. A Handler is created only when none exists or the looper differs;
     * otherwise the current one is kept.
     */
    public void setLooper(Looper looper) {
        if (looper != null) {
            if (workHandler == null || workHandler.getLooper() != looper) {
                workHandler = new Handler(looper, this);
            }
        }
    }

    public void updateUserMeta(UserMeta userMeta) {
        // The config URL is rebuilt only for a non-empty appId; the user meta itself is passed on
        // even when it is null or has no appId.
        if (userMeta != null && !TextUtils.isEmpty(userMeta.appId)) {
            String configUrl =
                    xh.a(new StringBuilder().append(d2.b()).append(H7f96fc5e._se_v1("").intern()),
                            userMeta.appId, H7f96fc5e._se_v1("").intern());
            userMetaStore.setUrl(configUrl);
        }
        userMetaStore.setUserMeta(userMeta);
    }

    public void addObserver(m8 observer) {
        if (observer != null) {
            observers.add(observer);
        }
    }

    /**
     * Runs performAction on workHandler's thread. The task is posted when the caller is on another
     * thread, and run inline when the caller is already on that thread or no handler is set.
     */
    public void postAction(final ConfigSource.ConfigAction configAction) {
        Runnable task = new Runnable() {
            public void run() {
                performAction(configAction);
            }
        };
        Handler handler = getHandler();
        String tag = H7f96fc5e._se_v1("").intern();
        if (handler != null && handler.getLooper().getThread() != Thread.currentThread()) {
            Logger.INSTANCE.d(tag, H7f96fc5e._se_v1("").intern());
            handler.post(task);
        } else {
            Logger.INSTANCE.d(tag, H7f96fc5e._se_v1("").intern());
            task.run();
        }
    }

    public void setConfig(ConfigSource configSource) {
        this.currentConfig = configSource;
    }

    public ThresholdConfig getConfigItem(String name) {
        if (needsLoad()) {
            loadConfigs();
        }
        return configStore.getThresholdConfig(name);
    }

    public void removeObserver(m8 observer) {
        if (observer != null) {
            observers.remove(observer);
        }
    }

    /**
     * Order matters: the cache is refreshed first, then each observer sees the updated cache, then
     * loading is marked finished. If the refresh or any observer throws, the remaining steps are
     * skipped and the throwable is only logged.
     */
    public final void performAction(ConfigSource.ConfigAction configAction) {
        ConfigSource configSource = getActiveConfig();
        String tag = H7f96fc5e._se_v1("").intern();

        if (configSource == null) {
            Logger.INSTANCE.i(tag, H7f96fc5e._se_v1("").intern());
            return;
        }

        // 配置获取
        Logger.INSTANCE.d(tag, H7f96fc5e._se_v1("").intern());
        try {
            configSource.refreshConfigWithListener(configStore, configAction);
            for (m8 observer : observers) {
                observer.a(configStore);
            }
            onLoadFinished(H7f96fc5e._se_v1("").intern());
        } catch (Throwable t) {
            Logger.INSTANCE.exception(tag, t);
        }
    }

    public final Handler getHandler() {
        return workHandler;
    }

    /**
     * A repeat call only logs. The first call sets loaded only if v2.b.a().d() is true; otherwise
     * it logs an error and leaves loaded false, so the next read loads again.
     */
    public final void onLoadFinished(String message) {
        String tag = H7f96fc5e._se_v1("").intern();
        if (loaded) {
            //重复调用
            Logger.INSTANCE.d(tag, message);
            return;
        }

        if (v2.b.a().d()) {
            loaded = true;

            Logger.INSTANCE.i(tag, message + H7f96fc5e._se_v1("").intern());

            if (Logger.debug) {
                configStore.logCache(message);
            }
        } else {
            Logger.INSTANCE.e(tag, message + H7f96fc5e._se_v1("").intern());
        }
    }

    public final ConfigSource getActiveConfig() {
        if (currentConfig != null) {
            return currentConfig;
        }
        return userMetaStore;
    }

    /**
     * Loads from userMetaStore directly, never from currentConfig, and does nothing once loaded. A
     * failure is logged and leaves loaded false.
     */
    public final void loadConfigs() {
        if (loaded) {
            return;
        }
        try {
            userMetaStore.refreshConfig(configStore);
            onLoadFinished(H7f96fc5e._se_v1("").intern());
        } catch (Throwable t) {
            Logger.INSTANCE.exception(H7f96fc5e._se_v1("").intern(), t);
        }
    }

    /**
     * The instance is created when this holder is first used, which gives the process a single
     * dispatcher.
     */
    public static class InstanceHolder {

        public static final ConfigDispatcher instance = new ConfigDispatcher();

        public static ConfigDispatcher get() {
            return instance;
        }
    }
}
