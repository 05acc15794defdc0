/*
 * Watches the app's heap use on a monitor thread and triggers a forked heap dump when usage stays
 * high or grows fast. start checks preconditions, loads limits from PluginConfigs, records a
 * baseline runtime stat and schedules the first check. Each check message in handleMessage runs
 * checkAndDecide, which updates the over-limit counter and the delta baseline. It then dumps
 * through mDumpHelper if they say so, and reschedules itself until collection is no longer allowed
 * or stop removes the pending message. The static helpers dump on demand outside this loop and
 * share one DumpReporter.
 */
package com.tencent.bugly.proguard;

import android.os.Handler;
import android.os.Message;

import apkmanager.stringen.v1.StringLookup;

import com.tencent.bugly.common.heapdump.ForkJvmHeapDumper;
import com.tencent.bugly.common.thread.ThreadManager;
import com.tencent.bugly.common.utils.AndroidVersion;
import com.tencent.rmonitor.base.meta.DumpResult;
import com.tencent.rmonitor.base.plugin.listener.IMemoryDumpListener;
import com.tencent.rmonitor.base.plugin.monitor.PluginController;
import com.tencent.rmonitor.common.logger.Logger;
import com.tencent.rmonitor.common.util.AppInfo;

public class MemoryDumpMonitor extends BasePlugin implements Handler.Callback {

    public static final int BUILDER_CAPACITY = 128;

    public static final int CHECK_INTERVAL = 30000;
    /**
     * Only when the current check interval equals this value does shouldDumpOnDelta allow a dump
     * based on growth.
     */
    public static final int CHECK_INTERVAL_FOREGROUND = 5000;

    public static final String EMPTY = "";
    public static final int FLAG_16 = 16;
    public static final int FLAG_2 = 2;
    public static final int FLAG_32 = 32;
    public static final int FLAG_4 = 4;
    public static final int FLAG_8 = 8;
    public static final int KB_SIZE = 1024;
    public static final int MSG_CHECK = 1;
    public static boolean mForkAllowImmediate;
    public static final DumpReporter dumpReporter = new DumpReporter();
    /**
     * Set in start from whether the baseline runtime stat is non-negative; when false, the runtime
     * stat is read as 0 and delta logic is skipped.
     */
    public boolean canSampleMemory = false;

    /**
     * Written by isMemoryOverLimit on every check and passed to the dump helper, so it always
     * holds the value from the latest check.
     */
    public long currentMemory;

    // 上次计数采样时的运行时内存统计值
    public long lastSampleRuntimeStat = 0L;

    public final StringBuilder logBuilder = new StringBuilder(128);

    /**
     * Bound to the monitor thread's looper in the constructor, so handleMessage and the counters
     * it changes run on that thread.
     */
    public final Handler handler;
    public final CheckInterval mCheckInterval = new CheckInterval(5000, 5000, 30000);
    public final MemoryDumpHelper mDumpHelper;
    /**
     * Consecutive over-limit checks; reset to 0 on any check below the limit and after it reaches
     * mCountThreshold.
     */
    public int mContinuousCount = 0;
    public int mCountThreshold = 3;

    public int mDeltaSampleStep = 5;
    public boolean mUseDeltaSample = false;
    public boolean running = false;

    // 上次增量采样时的运行时内存统计值
    public long lastMemStat = 0L;

    /**
     * Returns true whenever collection is allowed, even if the dump itself failed; only a
     * successful result is reported. Returns false when the active dumper is not a
     * ForkJvmHeapDumper or collection is refused.
     */
    public static boolean dumpForkedHeap(final String reason, boolean includeFullStack, int traceType) {
        if (!(DumperProvider.getDumper() instanceof ForkJvmHeapDumper)) {
            Logger.INSTANCE.i(StringLookup._se_v1("").intern(), StringLookup._se_v1("").intern());
            return false;
        }

        if (PluginController.INSTANCE.canCollect(StringLookup._se_v1("").intern())) {
            DumpResult result = HeapDumper.dump(
                    reason,
                    reason,
                    true,
                    false,
                    null,
                    includeFullStack,
                    traceType
            );
            if (result.success) {
                dumpReporter.reportDump(result, reason);
            }
            return true;
        } else {
            return false;
        }
    }

    /**
     * Returns null when collection is refused, so callers and reportResult must handle null.
     */
    public static DumpResult dumpWithListener(final String reason, IMemoryDumpListener listener) {
        if (PluginController.INSTANCE.canCollect(StringLookup._se_v1("").intern())) {
            return HeapDumper.dump(
                    reason,
                    reason,
                    true,
                    false,
                    listener,
                    false,
                    0
            );
        }
        return null;
    }

    public static void reportResult(final DumpResult result) {
        if (result != null && result.success) {
            dumpReporter.reportDump(result, StringLookup._se_v1("").intern());
        }
    }

    public boolean checkPreconditions() {
        // From Android L up the activity monitor check is skipped, because isOverL short-circuits
        // the OR.
        boolean hasActivityMonitor = AndroidVersion.isOverL() || ActivityMonitor.isEnabled();

        if (!hasActivityMonitor) {
            BuglyLog.log(StringLookup._se_v1("").intern(), StringLookup._se_v1("").intern());
            return false;
        }

        // The gates run in order and the first failure logs and returns false, so later checks are
        // not reached.
        if (!(DumperProvider.getDumper() instanceof ForkJvmHeapDumper)) {
            BuglyLog.log(StringLookup._se_v1("").intern(), StringLookup._se_v1("").intern());
            return false;
        }

        if (!PluginController.INSTANCE.canCollect(StringLookup._se_v1("").intern())) {
            BuglyLog.log(StringLookup._se_v1("").intern(), StringLookup._se_v1("").intern());
            return false;
        }

        return true;
    }

    public final boolean checkAndDecide() {
        // 是否超过阈值
        boolean thresholdExceeded = isMemoryOverLimit();

        // 检查内存采样
        long runtimeStat = canSampleMemory ? RuntimeMemoryUtil.getRuntimeStat() : 0;

        // Must run before the threshold test so the count includes this check. For example, with a
        // threshold of 3, three exceeded checks in a row reach 3 here and return true.
        updateOverCount(thresholdExceeded, runtimeStat);

        // 内存 过线次数超过阈值
        if (mContinuousCount >= mCountThreshold) {
            // Resetting the count means a further three over-limit checks are needed before the
            // next count-based dump.
            mContinuousCount = 0;
            return true;
        }

        // 按内存增量判断是否 dump
        return shouldDumpOnDelta(thresholdExceeded, runtimeStat);
    }

    public final boolean shouldDumpOnDelta(boolean isMemExceedThreshold, long runtimeStat) {
        // When this gate fails, lastMemStat is not updated, so the next passing check compares
        // against an older baseline.
        if (!AndroidVersion.isOverM()
                || mCheckInterval.getInterval() != CHECK_INTERVAL_FOREGROUND
                || !canSampleMemory) {
            // 仅 Android M 及以上版本，且 检查间隔为 5000 && 可采样内存
            return false;
        }

        boolean result = false;
        // For example, with a step of 5, a baseline of 10 and a stat of 16, the difference 6
        // qualifies, but only if this check is also over the limit.
        if ((runtimeStat - lastMemStat >= mDeltaSampleStep) && isMemExceedThreshold) {
            result = true;
        }
        // The baseline moves on every check that passes the gate, so growth is measured between
        // consecutive checks and not from start.
        lastMemStat = runtimeStat;

        return result;
    }

    public final void updateOverCount(boolean thresholdExceeded, long runtimeStat) {
        if (thresholdExceeded) {
            // In delta mode an over-limit check counts only if the runtime stat rose since the
            // last sample. A flat or falling sample leaves the count unchanged but still becomes
            // the new baseline.
            if (mUseDeltaSample && canSampleMemory) {
                // 运行时内存统计值 超过 last sample
                if (runtimeStat > lastSampleRuntimeStat) {
                    ++mContinuousCount;
                }
                lastSampleRuntimeStat = runtimeStat;
            } else {
                ++mContinuousCount;
            }
        } else {
            // Any check under the limit breaks the streak.
            mContinuousCount = 0;
        }
    }

    /**
     * 检查当前已用内存是否超过限制
     *
     * @return true 超过
     */
    public final boolean isMemoryOverLimit() {
        currentMemory = MemoryUtils.getUsedMemory();
        long maxMemory = Runtime.getRuntime().maxMemory();
        // For example, a ratio of 0.8 with a 512 MB max heap sets the limit at about 409.6 MB of
        // used memory.
        return currentMemory > PluginConfigs.getSampleRate() * maxMemory;
    }

    public static MemoryDumpMonitor getInstance() {
        // Double-checked locking; the volatile field makes the constructed instance visible to
        // other threads.
        if (instanceCtx == null) {
            synchronized (MemoryDumpMonitor.class) {
                if (instanceCtx == null) {
                    instanceCtx = new MemoryDumpMonitor();
                }
            }
        }
        return instanceCtx;
    }
    public volatile static MemoryDumpMonitor instanceCtx = null;

    public MemoryDumpMonitor() {
        handler = new Handler(ThreadManager.getMonitorThreadLooper(), this);
        mDumpHelper = new MemoryDumpHelper(dumpReporter);
    }

    public final void scheduleNextCheck() {
        Logger.INSTANCE.d(StringLookup._se_v1("").intern(), StringLookup._se_v1("").intern());
        // Removing first keeps at most one check message pending when start is called again.
        handler.removeMessages(1);
        handler.sendEmptyMessageDelayed(1, mCheckInterval.getInterval());
    }

    public final void logMemoryInfo() {
        // Skips the system calls and string building entirely when verbose logging is off.
        if (!Logger.verbos) {
            return;
        }

        long pssMemory = AppInfo.getPssMemory();

        // Clears the shared builder so the previous log line is not carried over.
        logBuilder.setLength(0);
        logBuilder.append(StringLookup._se_v1("").intern())
                .append(pssMemory / KB_SIZE)
                .append(StringLookup._se_v1("").intern())
                .append(Runtime.getRuntime().maxMemory() / KB_SIZE)
                .append(StringLookup._se_v1("").intern())
                .append(Runtime.getRuntime().totalMemory() / KB_SIZE)
                .append(StringLookup._se_v1("").intern())
                .append(Runtime.getRuntime().freeMemory() / KB_SIZE)
                .append(StringLookup._se_v1("").intern());
        Logger.INSTANCE.v(StringLookup._se_v1("").intern(), logBuilder.toString());
    }

    @Override
    public String getPluginName() {
        return StringLookup._se_v1("").intern();
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (msg.what == 1) {
            Logger.INSTANCE.d(StringLookup._se_v1("").intern(), StringLookup._se_v1("").intern());
            logMemoryInfo();

            if (checkAndDecide()) {
                mDumpHelper.dump(currentMemory);
            }

            // When collection is refused, the loop ends here without rescheduling; only another
            // scheduleNextCheck restarts it.
            if (!PluginController.INSTANCE.canCollect(StringLookup._se_v1("").intern())) {
                Logger.INSTANCE.d(
                        StringLookup._se_v1("").intern(),
                        StringLookup._se_v1("").intern(),
                        StringLookup._se_v1("").intern(),
                        String.valueOf(PluginConfigs.getPluginConfig().config.threshold)
                );
                handler.removeMessages(1);
                return true;
            }

            // Each handled check posts the next one, using the interval in effect at this moment.
            handler.sendEmptyMessageDelayed(1, mCheckInterval.getInterval());
        }
        return true;
    }

    @Override
    public boolean isRunning() {
        return running;
    }

    @Override
    public void start() {
        if (this.running) {
            Logger.INSTANCE.d(StringLookup._se_v1("").intern(), StringLookup._se_v1("").intern());
            return;
        }

        if (!checkPreconditions()) {
            Logger.INSTANCE.i(StringLookup._se_v1("").intern(), StringLookup._se_v1("").intern());
            return;
        } else {
            Logger.INSTANCE.d(StringLookup._se_v1("").intern(), StringLookup._se_v1("").intern());
        }

        running = true;

        mCheckInterval.start();

        // These config values replace the field defaults of 3 and 5 before any check runs.
        mCountThreshold = PluginConfigs.getModuleConfig().countLimit;
        mDeltaSampleStep = PluginConfigs.getModuleConfig().sizeLimit;
        mUseDeltaSample = AndroidVersion.isOverM() && PluginConfigs.getModuleConfig().optionEnabled;

        // Taking the baseline before scheduling means the first delta and count comparisons use
        // the value read at start.
        lastMemStat = RuntimeMemoryUtil.getRuntimeStat();
        lastSampleRuntimeStat = lastMemStat;
        // A negative stat switches off both delta dumping and delta counting for this run.
        canSampleMemory = lastMemStat >= 0;

        scheduleNextCheck();

        CrashFeedbackManager.getInstance().addListener(EntryRegistry.getEntry(StringLookup._se_v1("").intern()));
    }

    @Override
    public void stop() {
        if (!running) {
            Logger.INSTANCE.d(StringLookup._se_v1("").intern(), StringLookup._se_v1("").intern());
        }

        // When the dumper is not a ForkJvmHeapDumper, nothing is stopped and running keeps its
        // current value.
        if (!(DumperProvider.getDumper() instanceof ForkJvmHeapDumper)) {
            return;
        }

        running = false;

        Logger.INSTANCE.d(StringLookup._se_v1("").intern(), StringLookup._se_v1("").intern());

        mCheckInterval.stop();
        // Dropping the pending message ends the check loop, since only handleMessage and
        // scheduleNextCheck post new ones.
        handler.removeMessages(1);

        CrashFeedbackManager.getInstance().removeListener(EntryRegistry.getEntry(StringLookup._se_v1("").intern()));
    }
}
