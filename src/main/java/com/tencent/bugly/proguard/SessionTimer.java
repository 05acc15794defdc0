/*
 * Times one session in milliseconds using uptime and reports the duration through the
 * ConfigManager. begin stamps the start; finishSession computes elapsedMs, increments count, sets
 * finalized and marks the manager stage FINISHED. checkAndReport then sends or rejects the value
 * at most once. enter and exit keep a nesting depth, so only the outermost enter starts timing and
 * the matching exit clears the timing fields; count is never cleared.
 */
package com.tencent.bugly.proguard;

import android.os.SystemClock;

import apkmanager.stringen.v1.H7f96fc5e;

import com.tencent.rmonitor.common.logger.Logger;

public class SessionTimer {
    /**
     * Exclusive upper bound: durations of 60000 ms or more are not reported as cost.
     */
    public static final long MAX_DURATION = 60000L;
    public static final String EMPTY_ID = "";
    public static final String EMPTY_NAME = "";
    public static final String EMPTY_TAG = "";
    /**
     * Number of finished sessions; reset leaves it alone, so it counts across sessions.
     */
    public int count;
    public long elapsedMs;
    public boolean finalized;
    public final ConfigManager reporter;
    /**
     * Uptime start used to compute the duration, while startWallTime is the wall-clock start sent
     * along with the cost.
     */
    public long startedTimestampMs;
    public boolean started;
    public int nestingDepth;
    public long startWallTime;

    public SessionTimer(ConfigManager manager) {
        this.started = false;
        this.elapsedMs = 0L;
        this.startedTimestampMs = 0L;
        this.finalized = false;
        this.nestingDepth = 0;
        this.count = 0;
        this.startWallTime = 0L;
        this.reporter = manager;
    }

    public final void begin() {
        this.started = true;
        this.startWallTime = System.currentTimeMillis();
        this.startedTimestampMs = SystemClock.uptimeMillis();
        this.elapsedMs = 0L;
        this.finalized = false;
    }

    /**
     * Any activity event ends a running session; if none is running the event is ignored.
     */
    public void onActivityEvent(ActivityTimeTracker.ActivityRecord activityEvent) {
        if (isRunning()) {
            finishSession();
        }
    }

    public final boolean isInState(ActivityState state) {
        // True only for the first finished session while the manager reports COLD, which makes
        // checkAndReport skip reporting.
        return this.count == 1 && state == ActivityState.COLD;
    }

    public void checkAndReport() {
        // Nothing happens until finishSession has set finalized, and reportSession clears it
        // again.
        if (this.finalized) {
            ActivityState state = this.reporter.getState();
            if (!isInState(state)) {
                reportSession();
            }
        }
    }

    public final void finishSession() {
        // Example: started at uptime 1000 and finished at 3500 gives elapsedMs 2500.
        this.elapsedMs = SystemClock.uptimeMillis() - this.startedTimestampMs;
        this.count++;
        this.finalized = true;
        this.started = false;
        this.reporter.setStage(ConfigManager.Stage.FINISHED);
    }

    public boolean isRunning() {
        return this.started;
    }

    public final boolean isOutermost() {
        return this.nestingDepth == 0;
    }

    public void enter() {
        if (isOutermost()) {
            begin();
        }
        this.nestingDepth++;
    }

    public void exit() {
        this.nestingDepth--;
        // Only the exit that brings the depth back to zero clears the timing fields.
        if (isOutermost()) {
            reset();
        }
    }

    public void reportSession() {
        // Only 0 < elapsedMs < 60000 is reported. For example, 2500 is sent as cost, 60000 or more
        // and negatives go to ErrorReporter, and exactly 0 is only logged.
        if (this.elapsedMs < MAX_DURATION && this.elapsedMs > 0) {
            this.reporter.reportCost(H7f96fc5e._se_v1("").intern(), this.startedTimestampMs, this.elapsedMs, this.startWallTime);
        } else {
            String warnKey = null;
            if (this.elapsedMs >= MAX_DURATION) {
                warnKey = H7f96fc5e._se_v1("").intern();
            } else if (this.elapsedMs < 0) {
                warnKey = H7f96fc5e._se_v1("").intern();
            }
            if (warnKey != null) {
                ErrorReporter.getInstance().report(warnKey, String.valueOf(this.elapsedMs));
            }
            Logger.INSTANCE.e(H7f96fc5e._se_v1("").intern(), H7f96fc5e._se_v1("").intern(), H7f96fc5e._se_v1("").intern(), H7f96fc5e._se_v1("").intern(), String.valueOf(this.elapsedMs), H7f96fc5e._se_v1("").intern());
        }
        // Cleared on every path, so a finished session is handled once.
        this.finalized = false;
    }

    public final void reset() {
        this.startWallTime = 0L;
        this.started = false;
        this.startedTimestampMs = 0L;
        this.finalized = false;
        this.elapsedMs = 0L;
    }
}
