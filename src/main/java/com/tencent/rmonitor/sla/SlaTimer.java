/*
 * Holds one start time and turns it into a single timed AttaEvent. recordStart keeps the first
 * timestamp, and scheduleReport refuses to report without one and lets only its first successful
 * call queue work. That work runs on the monitor thread, measures the elapsed time and tags the
 * event with a debug flag.
 */
package com.tencent.rmonitor.sla;

import apkmanager.stringen.v1.StringLookup;

import com.tencent.bugly.common.thread.ThreadManager;
import com.tencent.bugly.proguard.q0;
import com.tencent.rmonitor.common.logger.Logger;

public class SlaTimer {
    public static final String LOG_TAG = "";
    public static final long SLOW_COST_MS = 80L;

    public long startTime = 0L;
    public boolean reportScheduled = false;

    // Returns 1 when the measurement should be treated as debug data
    public int computeDebugFlag(AttaEvent event) {
        if (event == null) {
            return 1;
        }
        // Example: a 50 ms cost with result 1 and no debugger gives 0, while a cost of 80 ms or
        // more, a result of 0, or an attached debugger gives 1.
        if (android.os.Debug.isDebuggerConnected()
                || event.getEventCost() >= SLOW_COST_MS
                || event.getEventResult() == 0) {
            return 1;
        }
        return 0;
    }

    public void recordStart() {
        if (startTime == 0L) {
            startTime = System.currentTimeMillis();
        }
    }

    public boolean scheduleReport(int eventId) {
        if (startTime == 0L) {
            Logger.INSTANCE.e(
                    StringLookup._se_v1("").intern(),
                    StringLookup._se_v1("").intern()
            );
            return false;
        }

        // Later calls report success without queuing a second event, so only one report leaves
        // this timer.
        if (reportScheduled) {
            return true;
        }
        reportScheduled = true;
        reportOnMonitorThread(eventId);
        return true;
    }

    public void reportOnMonitorThread(final int eventId) {
        Runnable task = new Runnable() {
            @Override
            public void run() {
                q0 gate = q0.a.a();
                String eventName = StringLookup._se_v1("").intern();
                boolean shouldSample = gate.a(eventName);
                if (shouldSample) {
                    long endTime = System.currentTimeMillis();
                    AttaEvent event = new AttaEvent(eventName);
                    event.setEventTime(startTime);
                    // Cost is the absolute gap from the recorded start: a start of 1000 and an end
                    // of 1250 give 250, which computeDebugFlag then marks as 1.
                    event.setEventCost((int)Math.abs(endTime - event.getEventTime()));
                    event.setEventResult(eventId);
                    event.setDebug(computeDebugFlag(event));
                    reportEvent(event);
                }

                Logger.INSTANCE.d(
                        StringLookup._se_v1("").intern(),
                        new StringBuilder(StringLookup._se_v1("").intern())
                                .append(shouldSample).toString()
                );
            }
        };
        // On the monitor thread the task runs inline; otherwise it is posted there with no delay.
        if (ThreadManager.inMonitorThread()) {
            task.run();
        } else {
            ThreadManager.runInMonitorThread(task, 0L);
        }
    }

    public void reportEvent(AttaEvent event) {
        AttaEventReporter.Companion.getInstance().reportAsync(event, true);
    }
}
