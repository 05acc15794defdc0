/*
 * Samples ART runtime memory and GC statistics after garbage collections and keeps the most recent
 * 100 samples for reporting. startMonitoring must run first: it places a SamplerKeeper behind only
 * a weak reference, so the next collection finalizes it. Each finalization schedules a sample on
 * the monitor thread and arms a new keeper, so one sample is taken per observed GC. scheduleSample
 * fills in change fields against lastSample and appends the sample to the bounded deque.
 * samplesJsonBetween later reads that deque newest-first under the same lock.
 */
package com.tencent.bugly.proguard;

import android.os.Debug;

import apkmanager.stringen.v1.StringLookup;

import com.tencent.bugly.common.thread.ThreadManager;
import com.tencent.bugly.common.utils.AndroidVersion;
import com.tencent.rmonitor.base.config.ConfigDispatcher;
import com.tencent.rmonitor.common.logger.Logger;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONObject;

public class MemoryStatsSampler {
    public static final String EMPTY_STRING = "";
    public static final int MAX_REPORT_SAMPLES = 10;
    public static final int MAX_SAMPLES = 100;
    public static final int BYTES_PER_KB = 1024;
    /**
     * Only reference to the current keeper; because it is weak, nothing keeps the keeper alive,
     * which is what lets a GC collect and finalize it.
     */
    public WeakReference<SamplerKeeper> keeper = null;
    /**
     * Written on the monitor thread after each successful sample; it is the baseline for the next
     * sample's changed and delta values.
     */
    public MemorySample lastSample = null;
    public final AtomicBoolean started = new AtomicBoolean(false);
    /**
     * Capacity is fixed at MAX_SAMPLES, so offer returns false instead of growing once 100 samples
     * are held.
     */
    public final LinkedBlockingDeque<MemorySample> samples = new LinkedBlockingDeque<>(MAX_SAMPLES);

    /**
     * Holder idiom: the instance is built when getInstance first touches this class, and JVM class
     * initialization creates it only once.
     */
    public static final class InstanceHolder {
        public static final MemoryStatsSampler instance = new MemoryStatsSampler();
    }

    public static MemoryStatsSampler getInstance() {
        return InstanceHolder.instance;
    }

    public class MemorySample {
        public static final String KEY_1 = "";
        public static final String KEY_10 = "";
        public static final String KEY_2 = "";
        public static final String KEY_3 = "";
        public static final String KEY_4 = "";
        public static final String KEY_5 = "";
        public static final String KEY_6 = "";
        public static final String KEY_7 = "";
        public static final String KEY_8 = "";
        public static final String KEY_9 = "";
        /**
         * 2 and -1 are the values left on the first sample, when there is no previous sample to
         * compare with; later samples get 0 or 1 and a computed delta.
         */
        public long changed = 2;
        public long delta = -1;
        public long freeSize = -1;
        public String infoA = "";
        public String infoB = "";
        public long primaryCount = -1;
        public long primaryValue = -1;
        public long secondaryCount = -1;
        public long secondaryValue = -1;
        public long timestamp = -1;
        public long totalMemory = -1;
        public long totalSize = -1;

        public MemorySample() {
        }

        /**
         * Requires both primary fields to be non-negative and at least their secondary
         * counterparts; for example primaryCount 5 with secondaryCount 7 is rejected, and toJson
         * then returns null.
         */
        public final boolean isValid() {
            long count = this.primaryCount;
            if (count < 0 || count < this.secondaryCount) {
                return false;
            }
            long value = this.primaryValue;
            if (value < 0 || value < this.secondaryValue) {
                return false;
            }
            return true;
        }

        public JSONObject toJson() {
            if (!isValid()) {
                return null;
            }
            try {
                JSONObject ret = new JSONObject();
                ret.put(StringLookup._se_v1("").intern(), this.primaryCount);
                ret.put(StringLookup._se_v1("").intern(), this.primaryValue);
                ret.put(StringLookup._se_v1("").intern(), this.secondaryCount);
                ret.put(StringLookup._se_v1("").intern(), this.secondaryValue);
                // Integer division truncates toward zero, so an unset size of -1 comes out as 0
                // KB, and 1536 bytes becomes 1 KB.
                ret.put(StringLookup._se_v1("").intern(), this.totalSize / BYTES_PER_KB);
                ret.put(StringLookup._se_v1("").intern(), this.totalMemory / BYTES_PER_KB);
                ret.put(StringLookup._se_v1("").intern(), this.freeSize / BYTES_PER_KB);
                ret.put(StringLookup._se_v1("").intern(), this.infoA);
                ret.put(StringLookup._se_v1("").intern(), this.infoB);
                ret.put(StringLookup._se_v1("").intern(), this.timestamp);
                return ret;
            } catch (Throwable t) {
                return null;
            }
        }
    }

    public MemorySample getLastSample() {
        return this.lastSample;
    }

    /**
     * Both bounds are inclusive. An inverted range or an empty deque returns an empty object at
     * once, without taking the lock.
     */
    public JSONObject samplesJsonBetween(long fromTimestamp, long endTimestamp) {
        if (fromTimestamp > endTimestamp || this.samples.isEmpty()) {
            return new JSONObject();
        }
        // Uses the same lock as the poll-and-offer in scheduleSample, so the walk never sees a
        // half-finished eviction.
        synchronized (this.samples) {
            try {
                // Walks newest to oldest and keeps at most 10 in-range samples. With samples at
                // 100, 200 and 300 and a range of 150 to 300, the 300 sample becomes the latest
                // entry, the series holds 300 and then 200, and 100 is skipped.
                Iterator<MemorySample> iterator = this.samples.descendingIterator();
                JSONObject memoryLast = new JSONObject();
                JSONArray memorySeries = new JSONArray();
                int nowReportCount = 0;
                // The loop keeps iterating past out-of-range samples until it either collects 10
                // matches or runs out of samples.
                while (iterator.hasNext() && nowReportCount < MAX_REPORT_SAMPLES) {
                    MemorySample ms = iterator.next();
                    if (ms.timestamp >= fromTimestamp && ms.timestamp <= endTimestamp) {
                        if (nowReportCount == 0) {
                            memoryLast = ms.toJson();
                        }
                        memorySeries.put(toJson(ms));
                        nowReportCount++;
                    }
                }
                JSONObject ret = new JSONObject();
                // Nothing is added when no sample fell in the range, so callers receive an empty
                // object in that case as well.
                if (nowReportCount > 0) {
                    ret.put(StringLookup._se_v1("").intern(), memoryLast);
                    ret.put(StringLookup._se_v1("").intern(), memorySeries);
                }
                return ret;
            } catch (Throwable t) {
                return new JSONObject();
            }
        }
    }

    /**
     * Compact series form: used size is total minus free, converted to KB, so a total of 8388608
     * and a free size of 2097152 give 6144.
     */
    public final JSONObject toJson(MemorySample ms) {
        try {
            JSONObject json = new JSONObject();
            json.put(StringLookup._se_v1("").intern(), ms.changed);
            json.put(StringLookup._se_v1("").intern(), ms.delta);
            json.put(StringLookup._se_v1("").intern(), (ms.totalSize - ms.freeSize) / BYTES_PER_KB);
            json.put(StringLookup._se_v1("").intern(), ms.totalMemory / BYTES_PER_KB);
            json.put(StringLookup._se_v1("").intern(), ms.timestamp);
            return json;
        } catch (Throwable t) {
            Logger.INSTANCE.exception(StringLookup._se_v1("").intern(), t);
            return new JSONObject();
        }
    }

    public void startMonitoring(String fromTag) {
        String TAG = StringLookup._se_v1("").intern();
        String PREFIX = StringLookup._se_v1("").intern();
        try {
            Logger.INSTANCE.i(TAG, PREFIX + fromTag);
            // A second call after monitoring has started only logs, so it never creates a second
            // keeper chain.
            if (this.started.get()) {
                Logger.INSTANCE.i(TAG, StringLookup._se_v1("").intern());
            } else if (!AndroidVersion.isOverM()) {
                Logger.INSTANCE.i(TAG, StringLookup._se_v1("").intern());
            } else {
                ConfigItem2 item = ConfigDispatcher.InstanceHolder.get().getConfig(StringLookup._se_v1("").intern());
                if (!(item instanceof SwitchConfig)) {
                    Logger.INSTANCE.i(TAG, StringLookup._se_v1("").intern());
                } else if (((SwitchConfig) item).isEnabled() || MonitorGlobals.instance.forceEnabled) {
                    Logger.INSTANCE.i(TAG, StringLookup._se_v1("").intern());
                    this.started.compareAndSet(false, true);
                    // The new keeper is referenced only weakly, so no sample is taken until a
                    // garbage collection finalizes it.
                    this.keeper = new WeakReference<>(new SamplerKeeper());
                } else {
                    Logger.INSTANCE.i(TAG, StringLookup._se_v1("").intern());
                }
            }
        } catch (Throwable t) {
            Logger.INSTANCE.exception(TAG, t);
        }
    }

    public class SamplerKeeper {
        public SamplerKeeper() {
        }

        // Runs on each GC: schedules a sample and re-arms a fresh keeper for the next collection.
        @Override
        public void finalize() throws Throwable {
            // A new keeper has to be created each time, because a finalizer runs only once per
            // object.
            super.finalize();
            InstanceHolder.instance.scheduleSample();
            MemoryStatsSampler.this.keeper = new WeakReference<>(new SamplerKeeper());
        }
    }

    public void scheduleSample() {
        // Sampling and bookkeeping run on the monitor thread rather than inside the finalizer.
        ThreadManager.runInMonitorThread(new Runnable() {
            @Override
            public void run() {
                try {
                    MemorySample sample = MemoryStatsSampler.this.sampleMemory();
                    if (sample != null) {
                        if (MemoryStatsSampler.this.lastSample != null) {
                            // changed is 1 only when secondaryCount grew since the last sample.
                            // For example, going from 3 to 4 with secondaryValue going from 500 to
                            // 700 gives changed 1 and delta 200; otherwise delta is the
                            // primaryValue difference.
                            sample.changed = sample.secondaryCount > MemoryStatsSampler.this.lastSample.secondaryCount ? 1 : 0;
                            if (sample.changed == 1) {
                                sample.delta = sample.secondaryValue - MemoryStatsSampler.this.lastSample.secondaryValue;
                            } else {
                                sample.delta = sample.primaryValue - MemoryStatsSampler.this.lastSample.primaryValue;
                            }
                        }
                        MemoryStatsSampler.this.lastSample = sample;
                        synchronized (MemoryStatsSampler.this.samples) {
                            // When the deque is full, the oldest sample at the head is dropped, so
                            // the newest sample is always kept.
                            if (!MemoryStatsSampler.this.samples.offer(sample)) {
                                MemoryStatsSampler.this.samples.poll();
                                MemoryStatsSampler.this.samples.offer(sample);
                            }
                        }
                    }
                } catch (Throwable t) {
                    Logger.INSTANCE.exception(StringLookup._se_v1("").intern(), t);
                }
            }
        }, 0);
    }

    /**
     * Returns null if anything throws, including a value that Long.parseLong cannot parse, so one
     * bad stat discards the whole sample.
     */
    public final MemorySample sampleMemory() {
        try {
            // Debug.getRuntimeStats exists only from API level 23; startMonitoring arms sampling
            // only after the AndroidVersion.isOverM check passes.
            Map<String, String> stats = Debug.getRuntimeStats();
            MemorySample ret = new MemorySample();
            ret.timestamp = System.currentTimeMillis();
            ret.totalMemory = Runtime.getRuntime().totalMemory();
            for (Map.Entry<String, String> e : stats.entrySet()) {
                String key = e.getKey();
                String value = e.getValue();
                int index = -1;
                // The key is matched first by hashCode and then confirmed with equals, so a
                // different key that happens to share a hash keeps index -1.
                switch (key.hashCode()) {
                    case -1376014683:
                        if (key.equals(StringLookup._se_v1("").intern())) {
                            index = 0;
                            break;
                        }
                        break;
                    case -453042801:
                        if (key.equals(StringLookup._se_v1("").intern())) {
                            index = 2;
                            break;
                        }
                        break;
                    case -127282065:
                        if (key.equals(StringLookup._se_v1("").intern())) {
                            index = 5;
                            break;
                        }
                        break;
                    case 384293087:
                        if (key.equals(StringLookup._se_v1("").intern())) {
                            index = 6;
                            break;
                        }
                        break;
                    case 678622797:
                        if (key.equals(StringLookup._se_v1("").intern())) {
                            index = 3;
                            break;
                        }
                        break;
                    case 1203038839:
                        if (key.equals(StringLookup._se_v1("").intern())) {
                            index = 1;
                            break;
                        }
                        break;
                    case 1982822581:
                        if (key.equals(StringLookup._se_v1("").intern())) {
                            index = 7;
                            break;
                        }
                        break;
                    case 2086314558:
                        if (key.equals(StringLookup._se_v1("").intern())) {
                            index = 4;
                            break;
                        }
                        break;
                }
                // Indexes 0 to 7 each fill one field; keys that match none of them fall to the
                // default branch and are only logged.
                switch (index) {
                    case 0:
                        ret.primaryCount = Long.parseLong(value);
                        continue;
                    case 1:
                        ret.primaryValue = Long.parseLong(value);
                        continue;
                    case 2:
                        ret.secondaryCount = Long.parseLong(value);
                        continue;
                    case 3:
                        ret.secondaryValue = Long.parseLong(value);
                        continue;
                    case 4:
                        ret.totalSize = Long.parseLong(value);
                        continue;
                    case 5:
                        ret.freeSize = Long.parseLong(value);
                        continue;
                    case 6:
                        ret.infoA = value;
                        continue;
                    case 7:
                        ret.infoB = value;
                        // break has the same effect as continue here, because the switch is the
                        // last statement in the loop body.
                        break;
                    default:
                        Logger.INSTANCE.i(StringLookup._se_v1("").intern(), key + StringLookup._se_v1("").intern() + value);
                        break;
                }
            }
            return ret;
        } catch (Throwable t) {
            return null;
        }
    }
}
