/*
 * Watches the Android main looper from a background thread. Each pass of run restarts the
 * ThreadStackSampler, lets checkRecovery resume a paused watchdog, asks isBlocked whether the
 * current delay warrants a stack sample, and reports the sampler's timeout state and elapsed time
 * to the listener. startMonitor must run first so that ensureMonitor creates the sampler, and
 * terminate clears it, which ends the loop. pause, setSuspended and checkRecovery share the
 * running and suspended flags under the object's lock.
 */
package com.tencent.bugly.proguard;

import android.os.Handler;
import android.os.Looper;

import apkmanager.stringen.v1.StringLookup;

import java.util.List;

public class LooperWatchdog extends Thread {
    public static final long DEFAULT_BLOCK_MS = 5000;
    public static final long MAX_STACK_WAIT_MS = 200000;
    public static final long SAMPLE_DELAY_MS = 1500;
    public static final long TICK_MS = 10;
    public static final long WINDOW_MS = 500;
    public Callback2 listener;
    public ThreadStackSampler sampler;
    public boolean enabled = true;
    /**
     * Counts consecutive passes past the first block window and goes back to 1 whenever the delay
     * falls within that window again.
     */
    public int strikeCount = 1;
    public boolean running = true;
    public boolean stopped = false;
    public boolean suspended = false;

    public interface Callback2 {
        void onSample(boolean timedOut, long elapsedMillis);
    }

    /**
     * Returns true to request a stack sample, and false whenever the watchdog is disabled, paused
     * or outside the delay window.
     */
    public final boolean isBlocked(ThreadStackSampler threadStackSampler) {
        if (this.enabled && this.running) {
            long elapsedMillis = threadStackSampler.getElapsedMillis();
            // The bounds are SAMPLE_DELAY_MS plus TICK_MS and MAX_STACK_WAIT_MS minus TICK_MS.
            if (elapsedMillis > 1510 && elapsedMillis < 199990) {
                // 5010 is DEFAULT_BLOCK_MS plus TICK_MS, so every pass within the first block
                // samples.
                if (elapsedMillis <= 5010) {
                    this.strikeCount = 1;
                    LevelLogger.debug(StringLookup._se_v1("").intern(), new Object[0]);
                    return true;
                }
                // Beyond the first block, sample only when the new strike count is a power of two.
                int previous = this.strikeCount;
                this.strikeCount = previous + 1;
                // Previous 1 becomes 2 and 1 & 2 is 0, so it samples; 2 becomes 3 and 2 & 3 is 2,
                // so it skips; 3 becomes 4 and it samples again.
                boolean shouldSample = (previous & this.strikeCount) == 0;
                if (shouldSample) {
                    LevelLogger.debug(StringLookup._se_v1("").intern(), new Object[0]);
                }
                return shouldSample;
            }
            return false;
        }
        return false;
    }

    public List<LogEntry> getStackSamples() {
        ThreadStackSampler threadStackSampler = this.sampler;
        if (threadStackSampler != null) {
            return threadStackSampler.getSamplesWithin(MAX_STACK_WAIT_MS);
        }
        return null;
    }

    /**
     * Resumes only after pause has cleared running, setSuspended(true) has been called and the
     * sampler is no longer timed out; both flags are then reset.
     */
    public final synchronized void checkRecovery(ThreadStackSampler threadStackSampler) {
        if (this.running) {
            return;
        }
        if (this.suspended && !threadStackSampler.isTimedOut()) {
            LevelLogger.debug(StringLookup._se_v1("").intern(), new Object[0]);
            this.running = true;
            this.suspended = false;
        }
    }

    public synchronized void setSuspended(boolean suspended) {
        this.suspended = suspended;
    }

    public final void releaseMonitor() {
        LevelLogger.warn(StringLookup._se_v1("").intern(), new Object[0]);
        this.sampler = null;
    }

    /**
     * An existing sampler is kept and its timeout is reset to DEFAULT_BLOCK_MS; otherwise a new
     * one is bound to the main looper and named after the main thread.
     */
    public final void ensureMonitor() {
        Handler handler = new Handler(Looper.getMainLooper());
        ThreadStackSampler threadStackSampler = this.sampler;
        if (threadStackSampler != null) {
            threadStackSampler.setTimeoutMillis(DEFAULT_BLOCK_MS);
        } else {
            this.sampler = new ThreadStackSampler(handler, handler.getLooper().getThread().getName(), DEFAULT_BLOCK_MS);
        }
    }

    /**
     * ensureMonitor runs even when the thread is already alive. A thread that has finished cannot
     * be started again, so start then throws and this returns false.
     */
    public boolean startMonitor() {
        ensureMonitor();
        if (isAlive()) {
            return false;
        }
        try {
            start();
            return true;
        } catch (Exception e) {
            LevelLogger.logError(e);
            return false;
        }
    }

    public boolean terminate() {
        // Set before the liveness check so that a thread started later leaves run at once.
        this.stopped = true;
        if (!isAlive()) {
            return false;
        }
        try {
            interrupt();
        } catch (Exception e) {
            LevelLogger.logError(e);
        }
        // Clearing the sampler also makes run return on its next pass.
        releaseMonitor();
        return true;
    }

    @Override
    public void run() {
        long currentTimeMillis = System.currentTimeMillis();
        while (!this.stopped) {
            try {
                ThreadStackSampler threadStackSampler = this.sampler;
                if (threadStackSampler == null) {
                    LevelLogger.debug(StringLookup._se_v1("").intern());
                    return;
                }
                threadStackSampler.start();
                checkRecovery(threadStackSampler);
                if (isBlocked(threadStackSampler)) {
                    threadStackSampler.sampleStack();
                }
                Callback2 callback2 = this.listener;
                // While paused, the listener gets no callbacks, but checkRecovery still runs on
                // each pass.
                if (callback2 != null && this.running) {
                    callback2.onSample(threadStackSampler.isTimedOut(), threadStackSampler.getElapsedMillis());
                }
                // Keep ticks aligned to 500 ms steps from the thread's start.
                bi.c(500 - ((System.currentTimeMillis() - currentTimeMillis) % 500));
            } catch (Exception e) {
                LevelLogger.logError(e);
            } catch (OutOfMemoryError error) {
                LevelLogger.logError(error);
            }
        }
    }

    public void setListener(Callback2 listener) {
        this.listener = listener;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
        LevelLogger.debug(new StringBuilder(StringLookup._se_v1("").intern()).append(enabled).toString());
    }

    /**
     * Stops sampling and listener callbacks until checkRecovery sets running again.
     */
    public synchronized void pause() {
        this.running = false;
        LevelLogger.debug(StringLookup._se_v1("").intern(), new Object[0]);
    }
}
