/*
 * Receives metric callbacks through MetricSink and, for one event name, turns the status, code and
 * cost into an AttaEvent. The event is queued with AttaEventReporter.addEvent when the q0 check
 * passes, and the values are logged either way.
 */
package com.tencent.rmonitor.sla;

import apkmanager.stringen.v1.StringLookup;

import com.tencent.bugly.proguard.MetricSink;
import com.tencent.bugly.proguard.q0;
import com.tencent.rmonitor.common.logger.Logger;

public class SlaReporter implements MetricSink {
    public static final String TAG = "";

    public final void reportResult(int code, int error, long cost) {
        boolean shouldSample = q0.a.a().a(StringLookup._se_v1("").intern());
        if (shouldSample) {
            AttaEvent event = new AttaEvent(StringLookup._se_v1("").intern());
            event.setEventResult(code);
            event.setErrorCode(error);
            // Cost is narrowed from long to int, and the debug flag is always 1 for events built
            // here.
            event.setEventCost((int)cost);
            event.setDebug(1);
            AttaEventReporter.Companion.getInstance().addEvent(event);
        }

        Logger.INSTANCE.i(
                StringLookup._se_v1("").intern(),
                new StringBuilder(StringLookup._se_v1("").intern()).append(code)
                        .append(StringLookup._se_v1("").intern()).append(error)
                        .append(StringLookup._se_v1("").intern()).append(cost)
                        .append(StringLookup._se_v1("").intern()).append(shouldSample)
                        .toString()
        );
    }

    @Override
    public void report(String event, int status, int code, long costMs) {
        // Only events of the SLA type are forwarded
        if (StringLookup._se_v1("").intern().equals(event)) {
            // The status argument becomes the event result and code becomes the error code, while
            // costMs is passed on unchanged.
            reportResult(status, code, costMs);
        }
    }
}
