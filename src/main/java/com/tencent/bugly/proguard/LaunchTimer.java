/*
 * Measures how long an app launch takes from uptime clock readings and sends the result to
 * reporter. onLaunchBegin records the start and posts a change to a0.g for 20 s later.
 * recordPause, handleResult, onFirstStart and recordEnd each record their timestamp only while it
 * is still 0. changeState filters state changes, and setDurationByMode turns a mode into
 * durationMs. finishAndReport reports the duration when it lies in range, otherwise logs it, and
 * then sets finished so that tryFinish does nothing afterwards.
 */
package com.tencent.bugly.proguard;

import android.os.SystemClock;
import android.util.Log;

import apkmanager.stringen.v1.StringLookup;

import com.tencent.bugly.common.thread.ThreadManager;
import com.tencent.rmonitor.common.logger.Logger;

/**
 * Launch时间
 */
public class LaunchTimer {

    public static final String PREFIX = "";

    public static final String SUFFIX = "";

    public static final String SEPARATOR = "";

    /**
     * 最大耗时
     */
    public static final long MAX_DURATION_MS = 180 * 1000;

    /**
     * 超时时间
     */
    public static final long TIMEOUT_MS = 20 * 1000;

    /**
     * 较短时间，2秒
     */
    public static final long SHORT_DELAY_MS = 2 * 1000;

    /**
     * 按暂停时间计算
     */
    public static final int MODE_FIXED_B = 1;

    /**
     * 按当前时间计算
     */
    public static final int MODE_UPTIME = 2;

    /**
     * 无效耗时
     */
    public static final int MODE_TIMEOUT = 3;

    /**
     * 按结束时间计算
     */
    public static final int MODE_STOP = 4;

    /**
     * 按首次结果时间计算
     */
    public static final int MODE_START = 5;

    /**
     * App启动
     */
    public long launchUptime = 0L;

    /**
     * 首次暂停时间
     */
    public long pauseUptime = 0L;

    /**
     * 首次调用onFirstStart的时间
     */
    public long firstStartUptime = 0L;

    /**
     * 首次收到结果的时间
     */
    public long firstFrameUptime = 0L;

    /**
     * 结束时间
     */
    public long endUptime = 0L;

    /**
     * 最后耗时
     */
    public long durationMs = 0L;

    /**
     * 是否结束
     */
    public boolean finished = false;

    /**
     * 启动时的系统时间
     */
    public long wallClockStartMs = 0L;

    /**
     * Set once in the constructor; every phase, state and duration report goes through it or its g
     * and h members.
     */
    public final b0 reporter;

    /**
     * 当前状态
     */
    public a0 state = a0.b;

    public LaunchTimer(b0 reporter) {
        this.reporter = reporter;
    }

    /**
     * 将启动时刻换算为系统时间
     */
    public final long adjustedDuration(long launchMs) {
        // Maps an uptime instant onto the wall clock by shifting wallClockStartMs by the gap from
        // launchUptime, e.g. wallClockStartMs 1,000,000, launchUptime 5,000, launchMs 4,200 gives
        // 999,200.
        long actualDuration = wallClockStartMs;
        if (launchMs != launchUptime) {
            actualDuration = wallClockStartMs + launchMs - launchUptime;
        }
        return actualDuration;
    }

    public void tryFinish() {
        // Guarded by finished, so calls after a report has been made do nothing.
        if (!isFinished()) {
            finishAndReport();
        }
    }

    public final void setDurationByMode(int mode) {
        // MODE_TIMEOUT has no case and falls to default, giving Long.MAX_VALUE, which
        // finishAndReport rejects; e.g. launch at 1,000 and pause at 2,500 under MODE_FIXED_B
        // gives 1,500.
        switch (mode) {
            case MODE_FIXED_B:
                durationMs = pauseUptime - getLaunchUptime();
                break;
            case MODE_UPTIME:
                durationMs = SystemClock.uptimeMillis() - getLaunchUptime();
                break;
            case MODE_STOP:
                durationMs = endUptime - getLaunchUptime();
                break;
            case MODE_START:
                durationMs = firstFrameUptime - getLaunchUptime();
                break;
            default:
                durationMs = Long.MAX_VALUE;
                break;
        }
        // A zero or negative result, such as an endUptime still at 0, becomes Long.MAX_VALUE, so
        // durationMs is never 0 after this method and isDurationElapsed then stays false.
        if (durationMs <= 0) {
            durationMs = Long.MAX_VALUE;
        }
    }

    /**
     * 收到状态变化通知
     *
     * @param activityState 状态
     */
    public void changeState(a0 activityState) {

        /*
         * 新状态为初始状态，或当前已处于a0.c时不改变；
         * 当前为初始状态，或在暂停后2秒内变为a0.c时改变
         */
        if (activityState == a0.b ||
                state == a0.c ||
                (state != a0.b && !(activityState == a0.c && Math.abs(SystemClock.uptimeMillis() - pauseUptime) < SHORT_DELAY_MS))) {
            // Example: with state a0.g and pauseUptime 10,000, an a0.c arriving at 11,500 is
            // accepted but one arriving at 12,500 is ignored; with pauseUptime still 0 the gap is
            // large, so a0.c is refused.
            return;
        }
        // Sets pauseUptime before MODE_FIXED_B reads it; a 0 there would make the duration
        // negative and thus Long.MAX_VALUE.
        recordPause();

        Logger.INSTANCE.w(StringLookup._se_v1("").intern(), StringLookup._se_v1("").intern(),
                String.valueOf(activityState));

        state = activityState;

        // 不处于a0.c时按暂停时间计算耗时
        if (!isInState()) {
            // Reached only when leaving a0.b for a state other than a0.c, because from any other
            // state only a0.c gets past the gate.
            setDurationByMode(MODE_FIXED_B);
        }
    }

    /**
     * 收到结果，首次时记录时间
     *
     * @param info 交给reporter判断的记录
     */
    public void handleResult(h.b info) {
        // The phase is reported before firstFrameUptime is set, and only on the first result.
        if (firstFrameUptime == 0L) {
            reportPhase(StringLookup._se_v1("").intern());
            firstFrameUptime = SystemClock.uptimeMillis();
            reporter.g.c(StringLookup._se_v1("").intern());
        }
        // Checked only while no duration has been set; any outcome other than ra.a.c or ra.a.b
        // leaves durationMs at 0, so the next result is checked again.
        if (isDurationElapsed()) {
            ra.a result = reporter.b(info);
            if (result == ra.a.c) {
                reportPhase(StringLookup._se_v1("").intern());
                setDurationByMode(MODE_UPTIME);
            } else if (result == ra.a.b) {
                setDurationByMode(MODE_TIMEOUT);
            }
        }
    }

    /**
     * 上报从进程启动到当前的阶段
     */
    public final void reportPhase(String name) {
        long start = getProcessStartUptime();
        if (start > 0) {
            // costTime subtracted from a second clock read gives about the process start, e.g.
            // start 3,000 and now 8,000 reports 3,000 to 8,000; skipped when start is -1.
            long costTime = SystemClock.uptimeMillis() - start;
            long nowUptime = SystemClock.uptimeMillis();
            reporter.a(name, null, nowUptime - costTime, nowUptime);
        }
    }

    public a0 getState() {
        return state;
    }

    /**
     * 延迟切换到a0.g状态
     *
     * @param delayDtd 延迟
     */
    public final void scheduleStateChange(long delayDtd) {
        Logger.INSTANCE.w(StringLookup._se_v1("").intern(), StringLookup._se_v1("").intern(),
                String.valueOf(delayDtd));
        // No cancellation is done, so every posted change fires; the gate in changeState lets a0.g
        // through only while state is still a0.b.
        ThreadManager.runInMainThread(new Runnable() {
            @Override
            public void run() {
                changeState(a0.g);
            }
        }, delayDtd);

    }

    public long getLaunchUptime() {
        long fixTime = launchUptime;
        long uptime = getProcessStartUptime();
        // The process start, when available, is used in place of launchUptime, e.g. process start
        // 2,000 and launchUptime 2,600 gives 2,000, so durations include time before
        // onLaunchBegin.
        if (uptime > 0) {
            fixTime = uptime;
        }
        Logger.INSTANCE.d(StringLookup._se_v1("").intern(), StringLookup._se_v1("").intern(),
                String.valueOf(fixTime), StringLookup._se_v1("").intern(), String.valueOf(launchUptime));
        return fixTime;
    }

    /**
     * 得不到为-1
     *
     * @return Process.getStartUptimeMillis()
     */
    public final long getProcessStartUptime() {
        try {
            final long uptime = android.os.Process.getStartUptimeMillis();
            // Before onLaunchBegin launchUptime is 0, so any positive start gives -1 here; a
            // Throwable from the call is logged and also gives -1.
            if (uptime > launchUptime) {
                return -1;
            }
            return uptime;
        } catch (Throwable t) {
            Log.d(StringLookup._se_v1("").intern(), StringLookup._se_v1("").intern(), t);
        }
        return -1;
    }

    /**
     * @return 耗时是否为0
     */
    public boolean isDurationElapsed() {
        // True only until the first setDurationByMode call, since that never leaves 0.
        return durationMs == 0L;
    }

    /**
     * @return 是否处于a0.c状态
     */
    public final boolean isInState() {
        return state == a0.c;

    }

    public boolean isFinished() {
        return finished;
    }

    /**
     * 切换到a0.c状态，首次时记录时间
     */
    public void onFirstStart() {
        // changeState runs first, and firstStartUptime is recorded even when the change is
        // refused.
        changeState(a0.c);
        if (firstStartUptime == 0L) {
            firstStartUptime = SystemClock.uptimeMillis();
            reporter.g.a(StringLookup._se_v1("").intern(), null);
        }
    }

    /**
     * 超时路径
     */
    public void onTimeout() {

        Logger.INSTANCE.w(StringLookup._se_v1("").intern(), StringLookup._se_v1("").intern());

        // The pause recorded here opens the 2 s window in which a0.c is still accepted after the
        // a0.g change posted below.
        recordPause();

        scheduleStateChange(SHORT_DELAY_MS);

    }

    /**
     * 记录首次暂停
     */
    public final void recordPause() {
        if (pauseUptime != 0L) {
            return;
        }
        Logger.INSTANCE.w(StringLookup._se_v1("").intern(), StringLookup._se_v1("").intern());
        reportPhase(StringLookup._se_v1("").intern());
        pauseUptime = SystemClock.uptimeMillis();
        reporter.g.c(StringLookup._se_v1("").intern());
    }

    /**
     * 启动开始
     */
    public void onLaunchBegin() {

        Logger.INSTANCE.w(StringLookup._se_v1("").intern(), StringLookup._se_v1("").intern());

        // Both clocks are read together so adjustedDuration can map uptime instants onto the wall
        // clock.
        wallClockStartMs = System.currentTimeMillis();
        launchUptime = SystemClock.uptimeMillis();

        reporter.g.a(StringLookup._se_v1("").intern(), null);

        reportPhase(StringLookup._se_v1("").intern());

        // Falls back to a0.g after 20 s if no state change has come in before then.
        scheduleStateChange(TIMEOUT_MS);

        reporter.a(b0.b.b);
    }

    /**
     * 记录结束
     */
    public void recordEnd() {
        // Only the first call records endUptime and sets the duration, overwriting any earlier
        // value; later calls only log.
        if (endUptime == 0L) {
            reportPhase(StringLookup._se_v1("").intern());
            endUptime = SystemClock.uptimeMillis();
            setDurationByMode(MODE_STOP);
            reporter.a(b0.b.d);
        }
        Logger.INSTANCE.w(StringLookup._se_v1("").intern(), StringLookup._se_v1("").intern(),
                String.valueOf(endUptime));
    }

    /**
     * 结束并上报
     */
    public final void finishAndReport() {
        if (isInState()) {
            // 尚未设置耗时时按首次结果时间计算
            if (isDurationElapsed()) {
                // If no result has arrived, firstFrameUptime is 0, the difference is negative and
                // becomes Long.MAX_VALUE.
                setDurationByMode(MODE_START);
            }
            reporter.h.a(StringLookup._se_v1("").intern());
        } else {
            reporter.h.a(StringLookup._se_v1("").intern());
            reporter.h.a(state.toString().toLowerCase());
        }
        // Only durations above 0 and below 180,000 ms are reported, e.g. 4,500 together with the
        // launch uptime and its wall clock time.
        if (durationMs < MAX_DURATION_MS && durationMs > 0) {
            final long processUptime = getLaunchUptime();
            reporter.a(StringLookup._se_v1("").intern(), processUptime, durationMs, adjustedDuration(processUptime));
        } else {
            String error = null;
            // A durationMs still at 0, which happens when no mode was ever set outside a0.c,
            // triggers no d0 error and is only logged.
            if (durationMs >= MAX_DURATION_MS) {
                error = StringLookup._se_v1("").intern();
            } else if (durationMs < 0) {
                error = StringLookup._se_v1("").intern();
            }
            if (error != null) {
                d0.b().a(error, String.valueOf(durationMs));
            }
            Logger.INSTANCE.e(StringLookup._se_v1("").intern(), StringLookup._se_v1("").intern(),
                    StringLookup._se_v1("").intern(), StringLookup._se_v1("").intern(),
                    String.valueOf(durationMs), StringLookup._se_v1("").intern());
        }
        // Set on both branches, so a failed report is not retried through tryFinish.
        finished = true;
    }
}
