/*
 * Singleton that keeps a list of registered Loopers with config tags and starts or stops one
 * sampler (aa) per Looper as a plugin's running state changes. Construction registers it with the
 * plugin state listener and reads the initial running flag from LooperCollectPlugin. Registration
 * through b(Looper, String) needs a matching rule in the plugin config, and sampling starts at
 * once only while running. Start and stop events for one plugin name flip the flag and walk a
 * snapshot of the list. Each start compares a random draw with the rule's minRatio, so only some
 * Loopers get sampled.
 */
package com.tencent.bugly.proguard;

import android.os.Looper;

import apkmanager.stringen.v1.StringLookup;

import com.tencent.rmonitor.base.config.ConfigProxy;
import com.tencent.rmonitor.base.plugin.listener.ListenerManager;
import com.tencent.rmonitor.common.logger.Logger;

import java.util.ArrayList;

public class ui implements p9 {

    public static final String k = "";

    /**
     * 插件正在运行
     */
    public volatile boolean i = false;

    /**
     * 所有Looper
     */
    public final ArrayList<b> j = new ArrayList<>();


    /**
     * 单例
     */
    public static ui b() {
        // The nested holder class is initialized on first access, and the language makes that
        // one-time initialization thread-safe.
        return a.a;
    }

    public ui() {
        ListenerManager.pluginStateListener.addListener(this);

        LooperCollectPlugin plugin = LooperCollectPlugin.getInstance();
        if (plugin != null) {
            // Without a plugin instance the flag stays false until a start event arrives.
            i = plugin.isRunning();
        }
        Logger.INSTANCE.i(new String[]{StringLookup._se_v1("").intern(), StringLookup._se_v1("").intern() + i});
    }

    /**
     * 插件停止，停止所有Looper的监控
     *
     * @param pluginName 插件名
     * @param reason     停止原因
     * @param desc       停止说明
     */
    @Override
    public void a(String pluginName, int reason, String desc) {
        // Only reason 0 stops monitoring; stop events with other reasons leave the samplers
        // running.
        if (StringLookup._se_v1("").intern().equals(pluginName) && reason == 0) {
            a(false);
        }
    }

    /**
     * 插件启动，恢复所有Looper的监控
     *
     * @param pluginName   插件名
     * @param startSuccess 启动结果，为0时恢复
     * @param reason       启动原因
     */
    @Override
    public void b(String pluginName, int startSuccess, String reason) {
        // A non-zero startSuccess is ignored, so monitoring resumes only after a successful start.
        if (StringLookup._se_v1("").intern().equals(pluginName) && startSuccess == 0) {
            a(true);
        }
    }

    /**
     * 设置是否在运行状态
     */
    public void a(boolean newState) {
        // Repeated events with the same state do nothing, so this path never walks the list twice
        // in a row for one state.
        if (i == newState) {
            return;
        }
        Logger.INSTANCE.d(new String[]{StringLookup._se_v1("").intern(), StringLookup._se_v1("").intern() + i + StringLookup._se_v1("").intern() + newState + StringLookup._se_v1("").intern()});
        i = newState;

        if (i) {
            d();
        } else {
            e();
        }
    }

    /**
     * <p>注册一个指定的looper，开始监控</p>
     *
     * @param looper looper对象
     * @param tag    用于查找配置的标签
     */
    public void b(Looper looper, String tag) {
        String logTag = StringLookup._se_v1("").intern();
        if (looper == null) {
            Logger.INSTANCE.e(logTag, StringLookup._se_v1("").intern());
            return;
        }

        // 没有配置，不允许监控
        EventRuleConfig.EventRule config = b(tag);
        // A tag without a rule is not added to the list, so later start events never pick up this
        // Looper.
        if (config == null) {
            Logger.INSTANCE.e(logTag, lf.a(StringLookup._se_v1("").intern(), tag, StringLookup._se_v1("").intern()));
            return;
        }

        // The entry is added even while not running, so a later start event samples it through
        // d(). Registering the same Looper again reuses the first entry and keeps its original
        // tag.
        b looperEntry = a(looper, tag);
        if (!i) {
            Logger.INSTANCE.i(logTag, StringLookup._se_v1("").intern() + looper + StringLookup._se_v1("").intern());
            return;
        }
        a(looperEntry);
    }

    /**
     * 停止对指定looper的监控
     */
    public void c(Looper looper) {
        if (looper == null) {
            return;
        }
        // The entry is removed from the list before its sampler stops, so later start events skip
        // this Looper.
        b looperEntry = b(looper);
        if (looperEntry != null) {
            b(looperEntry);
        }
    }

    /**
     * Linear identity search; both callers hold the lock on j while calling it.
     */
    public final b a(Looper looper) {
        for (b entry : j) {
            if (entry.a == looper) {
                return entry;
            }
        }
        return null;
    }

    public final b a(Looper looper, String tag) {
        b looperEntry = null;
        synchronized (j) {
            looperEntry = a(looper);
            if (looperEntry == null) {
                looperEntry = new b(looper, tag);
                j.add(looperEntry);
            }
        }
        return looperEntry;
    }

    public final b b(Looper looper) {
        b looperEntry = null;
        synchronized (j) {
            looperEntry = a(looper);
            if (looperEntry != null) {
                j.remove(looperEntry);
            }
        }
        return looperEntry;
    }

    public void d() {
        ArrayList<b> copys;
        synchronized (j) {
            // Copies under the lock and iterates outside it, so starting samplers never runs while
            // j's lock is held.
            copys = new ArrayList<>(j);
        }
        for (b entry : copys) {
            a(entry);
        }
    }

    public void e() {
        ArrayList<b> copys;
        synchronized (j) {
            copys = new ArrayList<>(j);
        }
        for (b entry : copys) {
            b(entry);
        }
    }

    /**
     * 按照指定Looper/Tag定义的策略开始采样
     */
    public void a(b entry) {
        // Entries that already have a sampler are skipped, so repeated starts never create a
        // second one.
        if (entry == null || entry.c != null) {
            return;
        }
        // The rule is fetched again at start time, so a tag whose rule has since disappeared is
        // silently skipped.
        EventRuleConfig.EventRule config = b(entry.b);
        if (config == null) {
            return;
        }
        double value = Math.random();
        String prefix = StringLookup._se_v1("").intern();
        String logTag = StringLookup._se_v1("").intern();
        // Example: with minRatio 0.1, Math.random() in [0,1) falls below it about one time in ten.
        // A minRatio of 0 never samples, and 1 or more always does.
        if (value >= config.minRatio) {
            // 随机采样没有落在采样区间
            Logger.INSTANCE.i(logTag, prefix + entry.a + StringLookup._se_v1("").intern());
            return;
        }
        // 随机采样落在采样区间
        aa sampler = new aa(entry.a, a(config));
        // The sampler is started before it is stored in c, so c only ever holds a started sampler.
        sampler.c();
        entry.c = sampler;
        Logger.INSTANCE.i(logTag, prefix + entry.a + StringLookup._se_v1("").intern());
    }

    /**
     * 停止指定Looper上的采样
     */
    public void b(b entry) {
        // A null entry, or one that is not sampling, makes this a no-op.
        aa sampler = entry == null ? null : entry.c;
        if (sampler == null) {
            return;
        }
        sampler.d();
        // Clearing c lets a later a(b) start a fresh sampler for this entry.
        entry.c = null;
        Logger.INSTANCE.i(new String[]{StringLookup._se_v1("").intern(), StringLookup._se_v1("").intern() + (entry == null ? "" : entry.a) + StringLookup._se_v1("").intern()});
    }

    /**
     * 查找指定 Tag 对应的配置数据
     */
    public EventRuleConfig.EventRule b(String tag) {
        // Config of the plugin named by a looked-up string. Anything other than EventRuleConfig
        // counts as no config, and every tag then gets null.
        ThresholdConfig config = ConfigProxy.INSTANCE.getConfig().getPluginConfig(StringLookup._se_v1("").intern()).config;
        if (!(config instanceof EventRuleConfig)) {
            config = null;
        }
        EventRuleConfig ruleConfig = (EventRuleConfig) config;
        return ruleConfig == null ? null : ruleConfig.findRule(tag);
    }

    /**
     * Copies rule fields into sampler settings; windowMs goes into maxSize, so a 5000 ms window
     * gives maxSize 5000.
     */
    public SampleConfig a(EventRuleConfig.EventRule config) {
        SampleConfig result = new SampleConfig();
        result.sampleRate = config.sampleRate;
        result.intervalMs = config.minIntervalMs;
        result.maxSize = config.windowMs;
        result.timeoutMs = config.timeoutMs;
        return result;
    }

    /**
     * One registered Looper. c holds its running sampler or null, and is volatile so that a value
     * set on one thread is seen on others.
     */
    public static class b {
        public final Looper a;
        public final String b;

        public volatile aa c = null;

        public b(Looper looper, String tag) {
            this.a = looper;
            this.b = tag;
        }
    }

    public static class a {
        public static final ui a = new ui();
    }
}
