/*
 * Watches a Looper thread for stalls and records its stack traces. start marks the sampler busy
 * and posts it to the thread's Handler. When the Looper runs it, run marks it idle again. A thread
 * that does not reach the post within timeoutMillis therefore reads as timed out through getState
 * or isTimedOut. sampleStack stores the target thread's stack in a bounded list guarded by its own
 * lock, and getSamplesWithin hands each recent sample out once.
 */
package com.tencent.bugly.proguard;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import apkmanager.stringen.v1.StringLookup;

import com.tencent.rmonitor.base.thread.suspend.ThreadSuspend;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class ThreadStackSampler implements Runnable {
    /**
     * getState returns these values as literals: 0 for idle, 1 while waiting within the timeout, 3
     * once past it.
     */
    public static final int STATE_ACTIVE = 1;
    public static final int STATE_IDLE = 0;
    public static final int STATE_TIMEOUT = 3;
    public static final int MAX_SAMPLES = 32;
    public final long defaultTimeoutMillis;
    public final Handler handler;
    public final List<LogEntry> samples = new LinkedList<>();
    public final String threadName;
    public long timeoutMillis;
    /**
     * Starts true. Only start clears it, and only run sets it again.
     */
    public boolean idle;
    public long startUptime;

    public ThreadStackSampler(Handler handler, String threadName, long timeoutMillis) {
        this.handler = handler;
        this.threadName = threadName;
        this.timeoutMillis = timeoutMillis;
        this.defaultTimeoutMillis = timeoutMillis;
        this.idle = true;
    }

    /**
     * Example: started at uptime 1,000 with a 3,000 timeout. At 3,500 this returns 1, and at 4,000
     * it returns 3.
     */
    public int getState() {
        if (this.idle) {
            return 0;
        }
        if (SystemClock.uptimeMillis() - this.startUptime < this.timeoutMillis) {
            return 1;
        }
        return 3;
    }

    // Returns samples not handed out before and younger than maxAgeMillis, marking them as handed out.
    public List<LogEntry> getSamplesWithin(long maxAgeMillis) {
        long currentTimeMillis = System.currentTimeMillis();
        synchronized (this.samples) {
            ArrayList arrayList = new ArrayList(this.samples.size());
            int i = 0;
            while (i < this.samples.size()) {
                LogEntry logEntry = this.samples.get(i);
                // Age is measured in wall-clock time, matching the timestamp sampleStack stores.
                // With maxAgeMillis 5,000, an uncollected sample 4,000 ms old is returned and
                // marked, so a second call skips it.
                if (!logEntry.isCollected() && currentTimeMillis - logEntry.getTimestamp() < maxAgeMillis) {
                    arrayList.add(logEntry);
                    logEntry.setCollected(true);
                }
                i++;
            }
            return arrayList;
        }
    }

    public Looper getLooper() {
        return this.handler.getLooper();
    }

    /**
     * Applies until the next run restores defaultTimeoutMillis.
     */
    public void setTimeoutMillis(long timeoutMillis) {
        this.timeoutMillis = timeoutMillis;
    }

    public String getThreadName() {
        return this.threadName;
    }

    public Thread getTargetThread() {
        return this.handler.getLooper().getThread();
    }

    public long getElapsedMillis() {
        return SystemClock.uptimeMillis() - this.startUptime;
    }

    public Handler getHandler() {
        return this.handler;
    }

    public boolean isTimedOut() {
        // Gives the same answer as getState() == STATE_TIMEOUT.
        return !this.idle && SystemClock.uptimeMillis() >= this.startUptime + this.timeoutMillis;
    }

    /**
     * The recorded cost covers stack capture and formatting. Frames are joined with a fixed text,
     * an empty stack yields a placeholder, and a SecurityException records its message instead.
     */
    public void sampleStack() {
        StringBuilder sb = new StringBuilder(1024);
        long nanoTime = System.nanoTime();
        try {
            long suspendHandle = ThreadSuspend.c().b(getTargetThread());
            StackTraceElement[] stackTrace = getTargetThread().getStackTrace();
            ThreadSuspend.c().a(suspendHandle);
            if (stackTrace.length == 0) {
                sb.append(StringLookup._se_v1("").intern());
            } else {
                for (StackTraceElement stackTraceElement : stackTrace) {
                    sb.append(stackTraceElement);
                    sb.append(StringLookup._se_v1("").intern());
                }
            }
        } catch (SecurityException e) {
            sb.append(StringLookup._se_v1("").intern());
            sb.append(e.getMessage());
            sb.append(StringLookup._se_v1("").intern());
            LogHelper.warnThrowable(e);
        }
        long nanoTime2 = System.nanoTime();
        LogEntry logEntry = new LogEntry(sb.toString(), System.currentTimeMillis());
        logEntry.costNanos = nanoTime2 - nanoTime;
        logEntry.setThreadName(getTargetThread().getName());
        synchronized (this.samples) {
            // Drops the oldest samples first, so at most MAX_SAMPLES (32) remain after adding.
            while (this.samples.size() >= MAX_SAMPLES) {
                this.samples.remove(0);
            }
            this.samples.add(logEntry);
        }
    }

    public void resetTimeout() {
        this.timeoutMillis = this.defaultTimeoutMillis;
    }

    public void start() {
        // Ignored while a previous post is still pending, so startUptime measures from the first
        // start that has not yet been answered.
        if (this.idle) {
            this.idle = false;
            this.startUptime = SystemClock.uptimeMillis();
            this.handler.post(this);
        }
    }

    @Override
    public void run() {
        // Runs on the watched Looper thread. Restoring the default timeout also undoes any
        // setTimeoutMillis for the next round.
        this.idle = true;
        resetTimeout();
    }
}
