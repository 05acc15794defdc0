/*
 * Gives a process-wide MetricSink that forwards each report to an SlaReporter built by reflection.
 * If that construction throws, the failure is logged and every report becomes a no-op.
 */
package com.tencent.bugly.proguard;

import apkmanager.stringen.v1.StringLookup;

import com.tencent.rmonitor.common.logger.Logger;
import com.tencent.rmonitor.sla.SlaReporter;

public class StatsReporter implements MetricSink {

    public static class Holder {
        /**
         * Created when Holder is first used, so the JVM's class initialization guarantees a single
         * instance.
         */
        public static final StatsReporter INSTANCE = new StatsReporter();

        public static StatsReporter get() {
            return INSTANCE;
        }
    }

    public final MetricSink delegate;

    public StatsReporter() {
        MetricSink instance;
        try {
            instance = (MetricSink) SlaReporter.class.newInstance();
        } catch (Throwable th) {
            try {
                Logger.INSTANCE.exception("", StringLookup._se_v1("").intern(), th);
            } finally {
                // The finally block assigns the final field even if logging throws, so the
                // constructor always completes with delegate set.
                this.delegate = null;
            }
            return;
        }
        this.delegate = instance;
    }

    public static MetricSink getInstance() {
        return Holder.get();
    }

    @Override
    public void report(String key, int category, int value, long timestamp) {
        MetricSink metricSink = this.delegate;
        // A null delegate means the reflective construction failed, and the metric is dropped.
        if (metricSink != null) {
            metricSink.report(key, category, value, timestamp);
        }
    }
}
