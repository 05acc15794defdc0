/*
 * Connects plugin settings to the shared ConfigDispatcher and starts it up. The first
 * ensureStarted call reads the cache at once through loadConfigs, then schedules a START action on
 * the monitor thread. On that thread, initializeMonitor runs once: it hands the dispatcher this
 * manager's ConfigSource and the monitor looper, and registers this object as a dispatcher
 * observer. Each later refresh reaches a(ConfigCache), which merges two threshold configs, reruns
 * loadConfigs and forwards the cache to this manager's own m8 set. loadConfigs pushes each named
 * plugin's ThresholdConfig to the registered p8 listeners and into the matching
 * DefaultPluginConfig, then applies a few other typed items.
 */
package com.tencent.rmonitor.base.config;

import android.text.TextUtils;

import apkmanager.stringen.v1.H7f96fc5e;

import com.tencent.bugly.common.thread.ThreadManager;
import com.tencent.bugly.common.utils.ProcessUtil;
import com.tencent.bugly.proguard.ConfigCache;
import com.tencent.bugly.proguard.c0;
import com.tencent.bugly.proguard.ee;
import com.tencent.bugly.proguard.f0;
import com.tencent.bugly.proguard.fg;
import com.tencent.bugly.proguard.hb;
import com.tencent.bugly.proguard.ThresholdConfig;
import com.tencent.bugly.proguard.m3;
import com.tencent.bugly.proguard.m7;
import com.tencent.bugly.proguard.m8;
import com.tencent.bugly.proguard.ScoreConfig;
import com.tencent.bugly.proguard.p8;
import com.tencent.bugly.proguard.q0;
import com.tencent.bugly.proguard.ConfigItem2;
import com.tencent.rmonitor.base.meta.BaseInfo;
import com.tencent.rmonitor.base.plugin.monitor.PluginController;
import com.tencent.rmonitor.common.logger.Logger;

import java.util.HashMap;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public class PluginConfigManager implements m8 {

    public static final String EMPTY_STRING = "";

    /**
     * Changed only while monitorEnabled is true. The set is copy-on-write, so notifyListeners can
     * iterate while listeners are added or removed.
     */
    public final Set<p8> pluginListeners = new CopyOnWriteArraySet<>();

    /**
     * String-keyed flags. initFlags seeds two entries at construction, and missing keys read as
     * false.
     */
    public final HashMap<String, Boolean> pluginStates = new HashMap<>(3);
    /**
     * Handed to the dispatcher in initializeMonitor; when this is null, the dispatcher keeps its
     * own source.
     */
    public ConfigSource config = null;

    /**
     * One-way guard for initializeMonitor. It is set before that method's work, so a reentrant
     * call returns early.
     */
    public boolean initialized = false;
    /**
     * Gates notifyListeners, addListener and removeListener; only setEnabled changes it.
     */
    public boolean monitorEnabled = false;
    /**
     * One-way guard for ensureStarted, and also the condition applyUserMeta checks.
     */
    public boolean started = false;

    public final CopyOnWriteArraySet<m8> observers = new CopyOnWriteArraySet<>();

    public PluginConfigManager() {
        initFlags();
    }

    public PluginConfigManager(ConfigSource configSource) {
        config = configSource;
        initFlags();
    }

    /**
     * Starts the manager if needed, then filters through the dispatcher, which loads its cache
     * first.
     */
    public List<String> filterPlugins(List<String> plugins) {
        ensureStarted();
        return ConfigDispatcher.InstanceHolder.get().filterPlugins(plugins);
    }

    /**
     * Runs once at first start on the caller's thread, and again after every dispatcher refresh
     * through a(ConfigCache).
     */
    public final void loadConfigs() {
        Logger.INSTANCE.d(H7f96fc5e._se_v1("").intern(), H7f96fc5e._se_v1("").intern());
        ConfigDispatcher configDispatcher = ConfigDispatcher.InstanceHolder.get();

        // Listeners are notified for each name in ee.z even when the lookup returns null. The
        // DefaultPluginConfig is only overwritten with a non-null config, so a missing entry keeps
        // the previous value.
        for (String pluginName : ee.z) {
            ThresholdConfig config = configDispatcher.getConfigItem(pluginName);
            // 通知已注册的监听器，配置有变化
            notifyListeners(config, pluginName);

            DefaultPluginConfig pluginConfig = findPluginConfig(pluginName);
            if (config != null && pluginConfig != null) {
                pluginConfig.config = config;
            }
        }

        // Each remaining item is applied only if the dispatcher returns the expected subtype; any
        // other result, including null, is skipped.
        ConfigItem2 firstItem = configDispatcher.getConfig(H7f96fc5e._se_v1("").intern());
        if (firstItem instanceof fg) {
            m3.a(((fg) firstItem).f);
        }

        ConfigItem2 secondItem = configDispatcher.getConfig(H7f96fc5e._se_v1("").intern());
        if (secondItem instanceof ScoreConfig) {
            q0.a.a().a((ScoreConfig) secondItem);
        }

        ThresholdConfig mainProcessConfig = configDispatcher.getConfigItem(H7f96fc5e._se_v1("").intern());
        // This last step runs only in the main process.
        if (mainProcessConfig instanceof c0 && ProcessUtil.isMainProcess(BaseInfo.app)) {
            final f0 applier = new f0();
            applier.a((c0) mainProcessConfig);
        }
    }

    @Override
    public void a(ConfigCache configStore) {
        mergeConfigs();
        loadConfigs();
        for (m8 observer : observers) {
            observer.a(configStore);
        }
    }

    /**
     * A throwable from any listener is logged and ends the loop, so later listeners miss this
     * config.
     */
    public final void notifyListeners(ThresholdConfig config, String name) {
        try {
            if (isMonitorEnabled()) {
                for (p8 listener : pluginListeners) {
                    // The exclusion depends only on the name, so an excluded plugin's config
                    // reaches no listener at all.
                    if (isExcludedPlugin(name)) {
                        // 过滤排除的插件集
                        continue;
                    }
                    listener.a(config);
                }
            }
        } catch (Throwable t) {
            Logger.INSTANCE.exception(H7f96fc5e._se_v1("").intern(), t);
        }
    }

    public void addObserver(m8 observer) {
        if (observer != null) {
            observers.add(observer);
        }
    }

    /**
     * Adds are ignored while the monitor is disabled. removeListener has the same gate, so a
     * listener added while enabled stays registered if removal is attempted after disabling.
     */
    public void addListener(p8 l) {
        if (l != null) {
            if (isMonitorEnabled()) {
                pluginListeners.add(l);
            }
        }
    }

    /**
     * Runs inline when already on the monitor thread, and is otherwise queued there with no delay.
     * Either way initializeMonitor finishes before the dispatcher sees the action, so the
     * dispatcher's source and looper are already in place.
     */
    public final void dispatchAction(final ConfigSource.ConfigAction configAction) {
        Logger.INSTANCE.i(H7f96fc5e._se_v1("").intern(), H7f96fc5e._se_v1("").intern());

        Runnable task = new Runnable() {
            @Override
            public void run() {
                initializeMonitor();
                ConfigDispatcher.InstanceHolder.get().postAction(configAction);
            }
        };

        if (ThreadManager.inMonitorThread()) {
            task.run();
        } else {
            ThreadManager.runInMonitorThread(task, 0L);
        }
    }

    /**
     * Empty or null names are ignored, and a repeated name overwrites the earlier value.
     */
    public void setFlag(String flagName, boolean flagValue) {
        if (!TextUtils.isEmpty(flagName)) {
            pluginStates.put(flagName, flagValue);
        }
    }

    public void setEnabled(boolean enabled) {
        this.monitorEnabled = enabled;
    }

    /**
     * Empty names and unknown keys both read false; only a stored Boolean is returned as is.
     */
    public boolean getFlag(String flag) {
        if (!TextUtils.isEmpty(flag)) {
            Boolean value = pluginStates.get(flag);
            if (value == null) {
                return false;
            }
            return value;
        } else {
            return false;
        }
    }

    public ConfigItem2 getConfig(String configName) {
        return ConfigDispatcher.InstanceHolder.get().getConfig(configName);
    }

    public void removeObserver(m8 observer) {
        if (observer != null) {
            observers.remove(observer);
        }
    }

    public void removeListener(p8 l) {
        if (l != null) {
            if (isMonitorEnabled()) {
                pluginListeners.remove(l);
            }
        }
    }

    public final boolean isMonitorEnabled() {
        return this.monitorEnabled;
    }

    /**
     * Triggers startup first, so plugin configs have been loaded before the lookup.
     */
    public DefaultPluginConfig getPluginConfig(String pluginName) {
        ensureStarted();
        return findPluginConfig(pluginName);
    }

    public final void initFlags() {
        pluginStates.put(H7f96fc5e._se_v1("").intern(), false);
        pluginStates.put(H7f96fc5e._se_v1("").intern(), true);
    }

    public final DefaultPluginConfig findPluginConfig(String pluginName) {
        // Linear scan that returns the first plugin with that name, or null. TextUtils.equals
        // treats two nulls as equal.
        for (DefaultPluginConfig pluginConfig : PluginCombination.Companion.getAllPlugin()) {
            if (TextUtils.equals(pluginName, pluginConfig.pluginName)) {
                return pluginConfig;
            }
        }
        return null;
    }

    /**
     * 确保PluginConfigManager已开始启动
     */
    public void ensureStarted() {
        // started is set before loadConfigs, so a reentrant ensureStarted from inside it does
        // nothing. START is delayed by 200 on the monitor thread, so early reads rely on the
        // dispatcher's lazy load from userMetaStore.
        if (!started) {
            Logger.INSTANCE.i(H7f96fc5e._se_v1("").intern(), H7f96fc5e._se_v1("").intern());
            started = true;

            loadConfigs();

            ThreadManager.runInMonitorThread(new Runnable() {
                @Override
                public void run() {
                    dispatchAction(ConfigSource.ConfigAction.START);
                }
            }, 200L);
        }
    }

    public ThresholdConfig getCachedConfig(String name) {
        return ConfigDispatcher.InstanceHolder.get().getConfigItem(name);
    }

    /**
     * One-time setup. The report counter is reset. With a ConfigSource, the dispatcher receives it
     * along with the monitor looper, so later actions run on that thread; without one, m7.a is
     * called instead. Registering this object makes the dispatcher call a(ConfigCache) after each
     * refresh.
     */
    public final void initializeMonitor() {
        if (initialized) {
            return;
        }
        initialized = true;

        PluginController.INSTANCE.resetReportNum();

        ConfigDispatcher dispatcher = ConfigDispatcher.InstanceHolder.get();
        if (this.config != null) {
            dispatcher.setConfig(this.config);
            dispatcher.setLooper(ThreadManager.getMonitorThreadLooper());
        } else {
            m7.a(H7f96fc5e._se_v1("").intern());
        }
        dispatcher.addObserver(this);
    }

    /**
     * The second config is passed to the first one's a() only when both lookups return hb
     * instances; otherwise nothing changes.
     */
    public final void mergeConfigs() {
        Logger.INSTANCE.d(H7f96fc5e._se_v1("").intern(), H7f96fc5e._se_v1("").intern());
        ThresholdConfig targetConfig =
                ConfigDispatcher.InstanceHolder.get().getConfigItem(H7f96fc5e._se_v1("").intern());
        ThresholdConfig otherConfig =
                ConfigDispatcher.InstanceHolder.get().getConfigItem(H7f96fc5e._se_v1("").intern());
        if (otherConfig instanceof hb && targetConfig instanceof hb) {
            ((hb) targetConfig).a((hb) otherConfig);
        }
    }

    /**
     * Linear scan of ee.A that returns true on the first equal name.
     */
    public final boolean isExcludedPlugin(String pluginName) {
        for (String excludePlugin : ee.A) {
            if (TextUtils.equals(excludePlugin, pluginName)) {
                return true;
            }
        }
        return false;
    }

    public interface ConfigConstants {
        String EMPTY_KEY = "";
        String EMPTY_VALUE = "";
    }

    /**
     * Before ensureStarted has run, this only logs. Afterwards it pushes BaseInfo.userMeta to the
     * dispatcher, which rebuilds its config URL when appId is non-empty, and then dispatches a
     * USER_META_UPDATE refresh.
     */
    public void applyUserMeta() {
        String tag = H7f96fc5e._se_v1("").intern();
        if (started) {
            Logger.INSTANCE.i(tag, H7f96fc5e._se_v1("").intern());
            ConfigDispatcher.InstanceHolder.get().updateUserMeta(BaseInfo.userMeta);
            dispatchAction(ConfigSource.ConfigAction.USER_META_UPDATE);
        } else {
            Logger.INSTANCE.d(tag, H7f96fc5e._se_v1("").intern());
        }
    }
}
