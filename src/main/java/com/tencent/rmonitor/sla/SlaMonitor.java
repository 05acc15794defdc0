/*
 * Drives a one-shot check and a one-shot start measurement through one handler on the monitor
 * thread's looper. scheduleChecks posts a check after one second and a start after thirty seconds.
 * handleMessage sends each message to runCheck or runStart, which act only while DebugGate is
 * enabled. The start path records a time in the SlaTimer and asks it for a report, and stop sets
 * both flags and drops any pending messages.
 */
package com.tencent.rmonitor.sla;

import android.os.Handler;
import android.os.Message;

import apkmanager.stringen.v1.StringLookup;

import com.tencent.bugly.common.thread.ThreadManager;
import com.tencent.bugly.common.utils.ProcessUtil;
import com.tencent.bugly.proguard.DebugGate;
import com.tencent.bugly.proguard.ListProcessor;
import com.tencent.rmonitor.base.meta.BaseInfo;
import com.tencent.rmonitor.common.logger.Logger;

import java.util.ArrayList;

public class SlaMonitor implements Handler.Callback {
    public static final String LOG_TAG = "";

    public static final int MSG_START = 1;
    public static final int MSG_CHECK = 2;

    public static final long START_DELAY_MS = 30000L;
    public static final long CHECK_DELAY_MS = 1000L;

    /**
     * Set to true once the check runnable runs or stop() is called; after that scheduleCheck posts
     * nothing.
     */
    public boolean checkFinished = false;
    /**
     * True once the timer accepted a report request or stop() was called; it gates markStartTime,
     * startTimer and scheduleStart.
     */
    public boolean started = false;

    public final SlaTimer timer;
    public final Handler handler;

    public SlaMonitor() {
        this.timer = new SlaTimer();
        // Messages are handled on the monitor thread's looper with this object as the callback, so
        // runStart and runCheck are entered there.
        this.handler = new Handler(ThreadManager.getMonitorThreadLooper(), this);
    }

    public static SlaMonitor getMonitor() {
        return InstanceHolder.getInstance();
    }

    public void markStartTime() {
        // Only the first recorded time counts, because recordStart ignores calls once startTime is
        // non-zero.
        if (timer != null && !started) {
            timer.recordStart();
            Logger.INSTANCE.i(
                    StringLookup._se_v1("").intern(),
                    StringLookup._se_v1("").intern()
            );
        }
    }

    public void scheduleChecks() {
        scheduleCheck();
        scheduleStart();
    }

    public void scheduleCheck() {
        if (checkFinished) {
            return;
        }
        // Dropping any pending check first keeps at most one queued, so repeated calls push the
        // one-second delay back instead of stacking checks.
        handler.removeMessages(MSG_CHECK);
        handler.sendEmptyMessageDelayed(MSG_CHECK, CHECK_DELAY_MS);
    }

    public final void runCheck() {
        if (!DebugGate.isEnabled()) {
            Logger.INSTANCE.i(
           StringLookup._se_v1("").intern(),
           StringLookup._se_v1("").intern());
            return;
        }

        if (!checkFinished) {
            DebugGate.run(new Runnable() {
                @Override
                public void run() {
                    if (checkFinished) {
                        return;
                    }

                    // Set before the list is processed so that a second run of this runnable
                    // returns at the check above.
                    checkFinished = true;

                    // The second entry depends on whether this is the main process
                    ArrayList<String> stackList = new ArrayList<String>(2);
                    stackList.add(StringLookup._se_v1("").intern());
                    if (ProcessUtil.isMainProcess(BaseInfo.app)) {
                        stackList.add(StringLookup._se_v1("").intern());
                    } else {
                        stackList.add(StringLookup._se_v1("").intern());
                    }

                    ListProcessor.process(stackList);
                }
            });
        }
    }

    public void scheduleStart() {
        if (started) {
            return;
        }
        handler.removeMessages(MSG_START);
        handler.sendEmptyMessageDelayed(MSG_START, START_DELAY_MS);
    }

    public final void runStart() {
        if (!DebugGate.isEnabled()) {
            Logger.INSTANCE.i(
           StringLookup._se_v1("").intern(),
           StringLookup._se_v1("").intern());
            return;
        }

        if (!started) {
            DebugGate.run(new Runnable() {
                @Override
                public void run() {
                    String tag = StringLookup._se_v1("").intern();
                    Logger.INSTANCE.i(
                            tag,
                            new StringBuilder(StringLookup._se_v1("").intern())
                                    .append(started).toString()
                    );

                    if (!started) {
                        // markStartTime must come first, because scheduleReport returns false when
                        // no start time was recorded, and that would leave started false.
                        markStartTime();
                        startTimer();
                    }

                    Logger.INSTANCE.i(
                            tag,
                            new StringBuilder(StringLookup._se_v1("").intern())
                                    .append(started).toString()
                    );
                }
            });
        }
    }

    public void stop() {
        checkFinished = true;
        // With started set, scheduleStart, runStart, markStartTime and startTimer all do nothing
        // afterward.
        started = true;
        handler.removeMessages(MSG_START);
        handler.removeMessages(MSG_CHECK);

        Logger.INSTANCE.i(
                StringLookup._se_v1("").intern(),
                StringLookup._se_v1("").intern()
        );
    }

    public void startTimer() {
        if (timer != null && !started) {
            // Example: with a start time recorded, scheduleReport(1) returns true and started
            // becomes true; without one it returns false and started stays false.
            started = timer.scheduleReport(1);

            Logger.INSTANCE.i(
                    StringLookup._se_v1("").intern(),
                    new StringBuilder(StringLookup._se_v1("").intern())
                            .append(started).toString()
            );
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        int what = msg.what;
        if (what == MSG_START) {
            runStart();
        } else if (what == MSG_CHECK) {
            runCheck();
        }
        return true;
    }

    /**
     * The holder class creates the single SlaMonitor when it is first used, and getMonitor returns
     * that same instance.
     */
    public static class InstanceHolder {
        public static final SlaMonitor INSTANCE = new SlaMonitor();

        public static SlaMonitor getInstance() {
            return INSTANCE;
        }
    }
}
