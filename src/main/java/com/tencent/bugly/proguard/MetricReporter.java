/*
 * Checks custom metric events against size limits, turns them into JSON and hands them to a
 * CustomEventPlugin, or buffers them until it is known whether that plugin is running. A small
 * state machine drives this: while idle, report calls refreshState, which asks ReporterMachine
 * whether reporting has started and then moves to enabled (keeping the plugin and flushing the
 * buffer) or disabled (dropping the plugin and the buffer). If reporting never starts, the idle
 * state gives way to disabled 30 minutes after the first check. The fields state, plugin and
 * pendingEvents are shared by all of these steps through the single instance from getInstance.
 */
package com.tencent.bugly.proguard;

import android.text.TextUtils;

import apkmanager.stringen.v1.StringLookup;

import com.tencent.rmonitor.base.plugin.monitor.QAPMMonitorPlugin;
import com.tencent.rmonitor.base.reporter.ReporterMachine;
import com.tencent.rmonitor.common.logger.Logger;
import com.tencent.rmonitor.manager.RMonitorLauncher;

import java.util.Map;
import java.util.concurrent.ConcurrentLinkedQueue;

import org.json.JSONObject;

public class MetricReporter {
    /**
     * Volatile so the double-checked locking in getInstance never hands out a half-built instance.
     */
    public static volatile MetricReporter instance;

    /**
     * 1,800,000 ms is 30 minutes.
     */
    public static final long IDLE_TIMEOUT_MS = 1800000L;
    /**
     * Caps the idle buffer: with 1000 events queued, the 1001st is refused and report returns
     * false.
     */
    public static final int MAX_QUEUE_SIZE = 1000;

    /**
     * report calls refreshState only while idle, so once report has moved to enabled or disabled
     * it does not move again; only a direct call to updateState can.
     */
    public static final int STATE_IDLE         = 0x0000;
    public static final int STATE_DISABLED     = 0x0001;
    public static final int STATE_ENABLED      = 0x0002;

    /**
     * Zero means the idle timer has not started; refreshState sets it on the first check made
     * before reporting has started.
     */
    public long startTimeMillis = 0L;
    public int state = STATE_IDLE;
    /**
     * Non-null only in the enabled state; it also supplies the count limits used in validation.
     */
    public CustomEventPlugin plugin = null;
    // Events buffered while it is not yet known whether the plugin is running
    public final ConcurrentLinkedQueue<JSONObject> pendingEvents = new ConcurrentLinkedQueue<>();

    public static final String EMPTY_TAG = "";

    /**
     * Double-checked locking: the second null check inside the lock stops two threads that both
     * saw null from each creating an instance.
     */
    public static MetricReporter getInstance() {
        if (instance == null) {
            synchronized (MetricReporter.class) {
                if (instance == null) {
                    instance = new MetricReporter();
                }
            }
        }
        return instance;
    }

    /**
     * Any failure while clearing is ignored.
     */
    public final void clearPending() {
        try {
            if (pendingEvents.size() > 0) pendingEvents.clear();
        } catch (Throwable e) {}
    }

    /**
     * Switches to enabled or disabled and logs the resulting state number.
     */
    public void updateState(CustomEventPlugin plugin, boolean enabled) {
        String tag = StringLookup._se_v1("").intern();
        if (enabled) {
            this.plugin = plugin;
            this.state = STATE_ENABLED;
            // Must come after the plugin is assigned, because flushPending reads this.plugin and
            // does nothing while it is null.
            flushPending();
            Logger.INSTANCE.d(tag, StringLookup._se_v1("").intern());
        } else {
            this.plugin = null;
            this.state = STATE_DISABLED;
            // Buffered events are thrown away, not delivered, once the plugin is known to be
            // absent.
            clearPending();
            Logger.INSTANCE.d(tag, StringLookup._se_v1("").intern());
        }
        String msg = String.format(StringLookup._se_v1("").intern(), state);
        Logger.INSTANCE.d(tag, msg);
    }

    /**
     * Settles the idle state when possible, otherwise leaves it idle.
     */
    public final void refreshState() {
        if (ReporterMachine.INSTANCE.isStart()) {
            QAPMMonitorPlugin plugin = RMonitorLauncher.INSTANCE.getPlugin(StringLookup._se_v1("").intern(), false);
            // instanceof is false for null, so a missing plugin also leads to the disabled state.
            if ((plugin instanceof CustomEventPlugin)) {
                CustomEventPlugin eventPlugin = ((CustomEventPlugin) plugin);
                updateState(eventPlugin, true);
            } else updateState(null, false);
        } else {
            if (startTimeMillis == 0L) {
                startTimeMillis = System.currentTimeMillis();
            }
            // Give up waiting for the reporter after the idle timeout
            long idleTime = Math.abs(System.currentTimeMillis() - startTimeMillis);
            if (idleTime > IDLE_TIMEOUT_MS) {
                updateState(null, false);
            }
        }
    }

    /**
     * Returns true only when the event reached a plugin that accepts its name, or was buffered. An
     * enabled plugin that rejects the name, the disabled state, or a full buffer all give false,
     * and the event is dropped.
     */
    public final boolean enqueueOrSend(String n, JSONObject o) {
        boolean ret = false;
        int current = this.state;
        if (STATE_ENABLED == current) {
            CustomEventPlugin p = this.plugin;
            if (null != p) {
                if (p.accepts(n)) {
                    p.handleEvent(o);
                    ret = true;
                }
            }
        } else if (STATE_DISABLED == current) {
            clearPending();
        } else {
            try {
                // A state value other than the three constants is neither sent nor buffered.
                if (current == STATE_IDLE && pendingEvents.size() < MAX_QUEUE_SIZE) {
                    pendingEvents.offer(o);
                    ret = true;
                }
            } catch (Throwable t) {}
        }
        return ret;
    }

    /**
     * Drains the buffer in arrival order, delivering each event its plugin accepts and discarding
     * the rest. An exception stops the drain and leaves the remaining events queued.
     */
    public final void flushPending() {
        CustomEventPlugin p = this.plugin;
        if (null != p) {
            try {
                while (!pendingEvents.isEmpty()) {
                    JSONObject o = pendingEvents.poll();
                    // The queue holds only the JSON object, so the event name is read back from it
                    // rather than taken from the original call.
                    String n = o.optString(StringLookup._se_v1("").intern());
                    if (p.accepts(n)) p.handleEvent(o);
                }
            } catch (Throwable t) {}
        }
    }

    /**
     * Order matters here: the disabled check comes first and costs nothing, validation runs before
     * refreshState so invalid events never start the idle timer, and while idle the plugin is
     * still null, so validation uses the default limits of 50.
     */
    public boolean report(long timestamp, String eventName, Map<String, Double> metricMap, Map<String, String> extraMap) {
        if (STATE_DISABLED == state) return false;
        JSONObject object = buildValidatedEvent(timestamp, eventName, metricMap, extraMap);
        if (null == object) return false;
        if (state == STATE_IDLE) refreshState();
        boolean ret = enqueueOrSend(eventName, object);
        String tag = StringLookup._se_v1("").intern();
        if (ret) {
            String msg = String.format(StringLookup._se_v1("").intern(), eventName);
            Logger.INSTANCE.d(tag, msg);
        } else {
            String msg = String.format(StringLookup._se_v1("").intern(), eventName);
            Logger.INSTANCE.d(tag, msg);
        }
        return ret;
    }

    public final JSONObject buildValidatedEvent(long timestamp, String eventName, Map<String, Double> metricMap, Map<String, String> extraMap) {
        // Names must be 1 to 64 characters; a 65-character name is logged and rejected.
        if (TextUtils.isEmpty(eventName) || eventName.length() > 64) {
            String msg = String.format(StringLookup._se_v1("").intern(), eventName);
            Logger.INSTANCE.d(StringLookup._se_v1("").intern(), msg);
            return null;
        }
        // Metrics are checked before extras, and the first failure ends validation.
        if (!validateMetrics(metricMap)) return null;
        if (!validateExtras(extraMap)) return null;
        return toJsonEvent(timestamp, eventName, metricMap, extraMap);
    }

    /**
     * A null map leaves its nested object out entirely, while an empty map adds an empty nested
     * object.
     */
    public JSONObject toJsonEvent(long timestamp, String eventName, Map<String, Double> metricMap, Map<String, String> extraMap) {
        JSONObject obj = null;
        try {
            obj = new JSONObject();
            obj.put(StringLookup._se_v1("").intern(), eventName);
            obj.put(StringLookup._se_v1("").intern(), timestamp);
            if (null != metricMap) {
                JSONObject metricObj = new JSONObject();
                for (Map.Entry<String, Double> entry : metricMap.entrySet()) {
                    metricObj.put(entry.getKey(), entry.getValue());
                }
                obj.put(StringLookup._se_v1("").intern(), metricObj);
            }
            if (null != extraMap) {
                JSONObject extraObj = new JSONObject();
                for (Map.Entry<String, String> entry : extraMap.entrySet()) {
                    extraObj.put(entry.getKey(), entry.getValue());
                }
                obj.put(StringLookup._se_v1("").intern(), extraObj);
            }
        } catch (Throwable t) {}
        return obj;
    }

    /**
     * Null extras pass. Otherwise the count must not exceed the limit (50 without a configured
     * plugin), each key must be 1 to 64 characters and each value 1 to 256; for example 51 extras
     * with no plugin are rejected.
     */
    public boolean validateExtras(Map<String, String> extras) {
        if (null == extras) return true;
        int maxExtraCount = getMaxExtraCount();
        String tag = StringLookup._se_v1("").intern();
        if (extras.size() > maxExtraCount) {
            String msg = String.format(StringLookup._se_v1("").intern(), extras.size());
            Logger.INSTANCE.d(tag, msg);
            return false;
        }
        for (Map.Entry<String, String> entry : extras.entrySet()) {
            String key = entry.getKey();
            if (TextUtils.isEmpty(key) || key.length() > 64) {
                String msg = String.format(StringLookup._se_v1("").intern(), key);
                Logger.INSTANCE.d(tag, msg);
                return false;
            }
            String value = entry.getValue();
            if (TextUtils.isEmpty(value) || value.length() > 256) {
                String msg = String.format(StringLookup._se_v1("").intern(), value, key);
                Logger.INSTANCE.d(tag, msg);
                return false;
            }
        }
        return true;
    }

    /**
     * Null metrics pass. Otherwise the count must not exceed the limit, each key must be 1 to 64
     * characters, and each value must be non-null and finite, since org.json refuses NaN and
     * infinite numbers.
     */
    public boolean validateMetrics(Map<String, Double> metrics) {
        if (null == metrics) return true;
        int maxMetricCount = getMaxMetricCount();
        String tag = StringLookup._se_v1("").intern();
        if (metrics.size() > maxMetricCount) {
            String msg = String.format(StringLookup._se_v1("").intern(), metrics.size());
            Logger.INSTANCE.d(tag, msg);
            return false;
        }
        for (Map.Entry<String, Double> entry : metrics.entrySet()) {
            String key = entry.getKey();
            if (TextUtils.isEmpty(key) || key.length() > 64) {
                String msg = String.format(StringLookup._se_v1("").intern(), key);
                Logger.INSTANCE.d(tag, msg);
                return false;
            }
            Double value = entry.getValue();
            if (null == value) {
                String msg = String.format(StringLookup._se_v1("").intern(), key);
                Logger.INSTANCE.d(tag, msg);
                return false;
            }
            boolean invalid = value.isInfinite() || value.isNaN();
            if (invalid) {
                String msg = String.format(StringLookup._se_v1("").intern(), key);
                Logger.INSTANCE.d(tag, msg);
                return false;
            }
        }
        return true;
    }

    /**
     * Falls back to 50 when there is no plugin (always the case before the enabled state) or the
     * plugin has no config.
     */
    public int getMaxExtraCount() {
        int ret = 50;
        CustomEventPlugin p = this.plugin;
        if (null != p) {
            ReporterConfig c = p.getConfig();
            if (null != c) {
                ret = c.getMaxExtraCount();
            }
        }
        return ret;
    }

    /**
     * Same fallback rules as getMaxExtraCount, applied to the metric limit.
     */
    public int getMaxMetricCount() {
        int ret = 50;
        CustomEventPlugin p = this.plugin;
        if (null != p) {
            ReporterConfig c = p.getConfig();
            if (null != c) {
                ret = c.getMaxMetricCount();
            }
        }
        return ret;
    }
}
