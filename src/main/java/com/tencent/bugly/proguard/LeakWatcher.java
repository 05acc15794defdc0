/*
 * Watches objects for leaks. Each watched object is wrapped in a pooled InspectUUID that holds a
 * weak reference registered with REFERENCE_QUEUE. A LeakCheckTask then re-checks it every 5
 * seconds on a handler, forcing GC between attempts, until the referent is cleared or the retry
 * budget runs out. Objects still reachable at the end go to the listener, and any it accepts join
 * the shared static pendingList, guarded by pendingLock. DumpTask, on the dump thread, waits until
 * more than five entries are pending or any is over three minutes old, then dumps the heap for the
 * first entry and reports the rest alongside it.
 */
package com.tencent.bugly.proguard;

import android.os.Handler;
import android.os.Looper;
import android.os.MessageQueue;

import apkmanager.stringen.v1.StringLookup;

import com.tencent.bugly.common.heapdump.ForkJvmHeapDumper;
import com.tencent.bugly.common.thread.ThreadManager;
import com.tencent.bugly.common.utils.AndroidVersion;
import com.tencent.bugly.common.utils.RecyclablePool;
import com.tencent.rmonitor.base.meta.DumpResult;
import com.tencent.rmonitor.base.meta.InspectUUID;
import com.tencent.rmonitor.base.plugin.listener.IMemoryLeakListener;
import com.tencent.rmonitor.base.plugin.monitor.PluginController;
import com.tencent.rmonitor.common.logger.Logger;

import java.lang.ref.Reference;
import java.lang.ref.ReferenceQueue;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

/**
 * Static state (pending list, lock, pool, last GC time) is shared by every instance and by the
 * static inspect path; the instance fields only feed tasks started through c.
 */
public class LeakWatcher extends bc {
    public static final String EMPTY = "";
    public static final int CHECK_INTERVAL_MS = 5000;
    public static final int MILLIS_PER_SECOND = 1000;
    public static final int MAX_POOL_SIZE = 20;
    /**
     * Compared with ">", so a dump is forced once a sixth entry is pending.
     */
    public static final long MAX_PENDING_COUNT = 5L;
    /**
     * 180000 ms is three minutes, the age at which any single pending entry forces a dump.
     */
    public static final long PENDING_TIMEOUT_MS = 180000L;
    /**
     * Delay before a DumpTask re-checks its conditions when neither size nor age calls for a dump.
     */
    public static final long DUMP_RETRY_DELAY_MS = 30000L;
    /**
     * Written only by gcIfNeeded, without synchronization.
     */
    public static long lastGcTime = 0L;
    /**
     * Holds at most 20 InspectUUID objects; when obtain returns null the object is simply not
     * watched.
     */
    public static final RecyclablePool UUID_POOL
            = new RecyclablePool(InspectUUID.class, MAX_POOL_SIZE);
    public static final Object pendingLock = new Object();
    public static List<PendingDump> pendingList = new ArrayList<>();
    public static ReferenceQueue<Object> REFERENCE_QUEUE;
    public final IMemoryLeakListener listener;
    public final Handler handler;
    public final LeakStats helper = new LeakStats();

    public LeakWatcher(Handler handler, IMemoryLeakListener listener) {
        this.handler = handler;
        this.listener = listener;
    }

    public static Handler getHandler(LeakWatcher watcher) {
        return watcher.handler;
    }

    public static List<PendingDump> getPendingList() {
        return pendingList;
    }

    /**
     * Static entry point, which returns early after logging when obj is null, the current dumper
     * is not a ForkJvmHeapDumper, the pool yields nothing, or any of the three sampling/collect
     * checks fails, in that order.
     */
    public static void inspect(Object obj, IMemoryLeakListener listener) {
        String tag = StringLookup._se_v1("")
                .intern();
        if (obj == null) {
            Logger.INSTANCE.i(tag,
                    StringLookup._se_v1("")
                            .intern());
            return;
        }
        if (!(DumperProvider.getDumper() instanceof ForkJvmHeapDumper)) {
            Logger.INSTANCE.i(tag,
                    StringLookup._se_v1("")
                            .intern());
            return;
        }
        InspectUUID uuidObj = (InspectUUID) UUID_POOL.obtain(InspectUUID.class);
        if (uuidObj == null) {
            return;
        }
        PluginController pController = PluginController.INSTANCE;
        String tag2 = StringLookup._se_v1("")
                .intern();
        if (!pController.whetherPluginSampling(tag2)) {
            Logger.INSTANCE.i(tag,
                    StringLookup._se_v1("")
                            .intern());
            return;
        }
        if (!pController.whetherPluginEventSampling(tag2)) {
            Logger.INSTANCE.i(tag,
                    StringLookup._se_v1("")
                            .intern());
            return;
        }
        if (!pController.canCollect(tag2)) {
            Logger.INSTANCE.i(tag,
                    StringLookup._se_v1("")
                            .intern());
            return;
        }
        uuidObj.weakObj = new WeakReference<>(obj, REFERENCE_QUEUE);
        uuidObj.uuid = UUID.randomUUID().toString();
        uuidObj.digest = StringLookup._se_v1("")
                .intern();
        // Stores the simple class name, whereas newInspectUUID stores the fully qualified name.
        uuidObj.className = obj.getClass().getSimpleName();

        // A null listener is replaced by a DefaultLeakListener so the check task always has one to
        // call.
        IMemoryLeakListener leakListener = listener;
        if (leakListener == null) {
            leakListener = new DefaultLeakListener();
        }
        // Each call builds its own monitor-thread Handler and a fresh LeakStats, so these checks
        // share neither with any LeakWatcher instance; attempts starts at 0 and the first check
        // runs at once.
        ThreadManager.runInMonitorThread(
                new LeakCheckTask(uuidObj, 0, new Handler(ThreadManager.getMonitorThreadLooper()),
                        leakListener, new LeakStats()), 0L);
    }

    public static IMemoryLeakListener getListener(LeakWatcher watcher) {
        return watcher.listener;
    }

    public static Object getLock() {
        return pendingLock;
    }

    public static LeakStats getHelper(LeakWatcher watcher) {
        return watcher.helper;
    }

    public static void triggerGc() {
        gcIfNeeded();
    }

    public static RecyclablePool getPool() {
        return UUID_POOL;
    }

    // Runs a GC at most once per check interval.
    public static void gcIfNeeded() {
        // Rate-limits GC process-wide: after a GC recorded at 0 ms, a call at 4000 ms is skipped
        // and one at 5000 ms runs. The first call always passes because lastGcTime starts at 0.
        long now = System.currentTimeMillis();
        if (now - lastGcTime >= CHECK_INTERVAL_MS) {
            Runtime.getRuntime().gc();
            sleepBriefly();
            System.runFinalization();
            lastGcTime = now;
        }
    }

    public static void sleepBriefly() {
        try {
            Thread.sleep(100L);
        } catch (InterruptedException e) {
            // An interrupt becomes an AssertionError that propagates to the caller; inside
            // LeakCheckTask.run it lands in the Throwable catch.
            throw new AssertionError();
        }
    }

    /**
     * Returns null when the pool is empty or anything throws; a null obj fails at getClass and so
     * also yields null.
     */
    public final InspectUUID newInspectUUID(Object obj, String digest) {
        try {
            InspectUUID uuidObj = (InspectUUID) UUID_POOL.obtain(InspectUUID.class);
            if (uuidObj == null) {
                return null;
            }
            uuidObj.weakObj = new WeakReference<>(obj, REFERENCE_QUEUE);
            uuidObj.uuid = UUID.randomUUID().toString();
            uuidObj.digest = digest;
            uuidObj.className = obj.getClass().getName();
            return uuidObj;
        } catch (Exception e) {
            return null;
        }
    }

    public final void scheduleInspect(final Object obj, final String digest) {
        // The listener is dereferenced unchecked here; c rejects a null listener before calling
        // this.
        if (listener.onFilter(obj)) {
            return;
        }

        InspectUUID uuidObj = newInspectUUID(obj, digest);
        if (uuidObj == null) {
            return;
        }

        Looper.getMainLooper();
        // Registers on the calling thread's queue; returning false unregisters the handler after
        // one run, so the first check is posted exactly once, when that queue next goes idle.
        Looper.myQueue().addIdleHandler(new MessageQueue.IdleHandler() {
            @Override
            public boolean queueIdle() {
                LeakCheckTask task = new LeakCheckTask(uuidObj, 0, LeakWatcher.this.handler,
                        LeakWatcher.this.listener, LeakWatcher.this.helper);
                LeakWatcher.this.handler.post(task);
                return false;
            }
        });
    }

    /**
     * Logs and returns if no listener is set, then applies the event-sampling and collect gates;
     * unlike inspect, it does not check plugin sampling or the dumper type.
     */
    public void c(Object obj, String digest) {
        if (listener == null) {
            String tag = StringLookup._se_v1("")
                    .intern();
            Logger.INSTANCE.e(tag, StringLookup._se_v1("")
                    .intern());
            return;
        }

        PluginController pController = PluginController.INSTANCE;
        String pkgName = StringLookup._se_v1("")
                .intern();
        String tag = StringLookup._se_v1("")
                .intern();

        if (!pController.whetherPluginEventSampling(pkgName)) {
            Logger.INSTANCE.i(tag,
                    StringLookup._se_v1("")
                            .intern());
            return;
        }

        if (!pController.canCollect(pkgName)) {
            Logger.INSTANCE.i(tag,
                    StringLookup._se_v1("")
                            .intern());
            return;
        }

        scheduleInspect(obj, digest);
    }

    /**
     * Drops every callback and message on this watcher's handler, including LeakCheckTasks that
     * reposted themselves there; entries already in pendingList and tasks started by inspect on
     * their own handlers are unaffected.
     */
    public void cancelAll() {
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * A single instance reposts itself for each retry, so attempts and the runtime baseline carry
     * across checks of one object.
     */
    public static class LeakCheckTask implements Runnable {
        public final IMemoryLeakListener listener;
        public final InspectUUID uuid;
        public final LeakStats helper;
        public final Handler handler;
        public boolean timeTracked = false;
        public int attempts;
        public long startTime;

        public LeakCheckTask(InspectUUID uuid, int attempts, Handler handler,
                IMemoryLeakListener listener, LeakStats helper) {
            this.attempts = attempts;
            this.uuid = uuid;
            this.handler = handler;
            this.listener = listener;
            this.helper = helper;
            this.startTime = 0;
            // On M and above, records a runtime stat as a baseline; a negative value means
            // unavailable and leaves timeTracked false.
            if (AndroidVersion.isOverM()) {
                long startTime = RuntimeMemoryUtil.getRuntimeStat();
                if (startTime >= 0) {
                    this.timeTracked = true;
                    this.startTime = startTime;
                }
            }
        }

        /**
         * When tracked, a delta under 20 gives effectiveCount 0 and otherwise Long.MAX_VALUE,
         * which ends checking immediately. Otherwise attempts is incremented and checking
         * continues with a GC while it stays below maxRetries: with maxRetries 3, attempts 0→1 and
         * 1→2 return false, and 2→3 returns true.
         */
        public final boolean isFinished(long maxRetries) {
            long effectiveCount = 0;
            if (this.timeTracked) {
                long runtimeMs = RuntimeMemoryUtil.getRuntimeStat() - this.startTime;
                effectiveCount = runtimeMs < 20L ? 0 : Long.MAX_VALUE;
            }
            if (effectiveCount >= 20L) {
                return true;
            }
            if (++this.attempts < maxRetries) {
                LeakWatcher.triggerGc();
                return false;
            }
            return true;
        }

        /**
         * While unfinished, reports elapsed seconds as (attempts-1)*5000/1000, so attempts 1 gives
         * 0 s and attempts 3 gives 10 s, then reschedules itself 5 s later. Once finished, it
         * returns true only if onLeaked accepts; otherwise the uuid goes back to the pool unless
         * the config says to keep it.
         */
        public final boolean checkLeak(LeakCheckPolicy config, String uuid) {
            if (!isFinished(config.getMaxCheckCount())) {
                this.listener.onCheckingLeaked((this.attempts - 1) * LeakWatcher.CHECK_INTERVAL_MS
                        / LeakWatcher.MILLIS_PER_SECOND, uuid);
                this.handler.postDelayed(this, LeakWatcher.CHECK_INTERVAL_MS);
                return false;
            }

            if (!this.listener.onLeaked(this.uuid)) {
                if (!config.shouldKeepUuid()) {
                    LeakWatcher.getPool().recycle(this.uuid);
                }
                return false;
            }
            return true;
        }

        @Override
        public void run() {
            if (uuid == null) {
                Logger.INSTANCE.w(StringLookup._se_v1("")
                                .intern(),
                        StringLookup._se_v1("")
                                .intern());
                return;
            }
            String uuidStr = uuid.toString();
            try {
                Logger.INSTANCE.d(StringLookup._se_v1("")
                                .intern(),
                        StringLookup._se_v1("")
                                .intern(),
                        uuidStr,
                        StringLookup._se_v1("")
                                .intern(),
                        String.valueOf(System.currentTimeMillis()),
                        StringLookup._se_v1("")
                                .intern(),
                        String.valueOf(attempts));
                LeakCheckPolicy config = PluginConfigs.getNativeMemConfig();

                Reference weakRef = uuid.weakObj;
                // A cleared or enqueued referent means the object was collected, so it is not a
                // leak and the uuid is returned to the pool.
                if (weakRef == null || weakRef.get() == null || this.uuid.weakObj.isEnqueued()) {
                    Logger.INSTANCE.d(StringLookup._se_v1("")
                                    .intern(),
                            StringLookup._se_v1("")
                                    .intern(),
                            uuidStr,
                            StringLookup._se_v1("")
                                    .intern());
                    LeakWatcher.getPool().recycle(uuid);
                    return;
                }

                // An accepted leak is appended under the lock before a DumpTask is queued, so
                // every queued DumpTask sees it; several DumpTasks may be queued, and each
                // re-checks the list.
                if (checkLeak(config, uuidStr)) {
                    PendingDump pending = new PendingDump(this.uuid, this.listener,
                            System.currentTimeMillis(), this.helper);
                    synchronized (LeakWatcher.getLock()) {
                        LeakWatcher.getPendingList().add(pending);
                    }
                    ThreadManager.runInDumpThread(new LeakWatcher.DumpTask(), 0L);
                }
            } catch (Throwable caught) {
                Logger.INSTANCE.e(StringLookup._se_v1("")
                                .intern(),
                        StringLookup._se_v1("")
                                .intern(),
                        uuidStr,
                        StringLookup._se_v1("")
                                .intern(),
                        String.valueOf(System.currentTimeMillis()),
                        StringLookup._se_v1("")
                                .intern(),
                        String.valueOf(attempts),
                        StringLookup._se_v1("")
                                .intern(),
                        Logger.INSTANCE.getThrowableMessage(caught));
                LeakWatcher.getPool().recycle(uuid);
            }
        }
    }

    /**
     * Reads the config once, when constructed; the same instance is rescheduled when it decides
     * not to dump yet.
     */
    public static class DumpTask implements Runnable {
        public LeakCheckPolicy config;

        public DumpTask() {
            this.config = PluginConfigs.getNativeMemConfig();
        }

        /**
         * Called from run with pendingList locked. Six entries trigger a dump by count; otherwise
         * an entry added at time 0 triggers one after 180000 ms.
         */
        public final boolean shouldDump() {
            if (LeakWatcher.getPendingList().size() > MAX_PENDING_COUNT) {
                return true;
            }
            long now = System.currentTimeMillis();
            for (PendingDump pending : pendingList) {
                if (pending.timeMillis + PENDING_TIMEOUT_MS < now) {
                    return true;
                }
            }
            return false;
        }

        @Override
        public void run() {
            try {
                boolean dumpNow;
                synchronized (LeakWatcher.getLock()) {
                    // An empty list ends this task without rescheduling; the next accepted leak
                    // starts a new DumpTask.
                    if (pendingList == null) {
                        return;
                    }
                    if (pendingList.isEmpty()) {
                        return;
                    }
                    dumpNow = shouldDump();
                }

                if (dumpNow) {
                    PendingDump selected;
                    String uuid;
                    HashMap<String, String> seenRefs = new HashMap<>();

                    // The lock is taken again, so the list is read afresh. The first entry is
                    // dumped, the remaining entries contribute only their uuid and class name, and
                    // the list is cleared, so one dump covers the whole batch.
                    synchronized (pendingLock) {
                        selected = pendingList.get(0);
                        uuid = selected.uuid.toString();
                        pendingList.remove(0);
                        for (PendingDump pending : pendingList) {
                            // Copies each uuid string, so the map's keys are separate from the
                            // pooled InspectUUID objects.
                            seenRefs.put(new String(pending.uuid.uuid), pending.uuid.className);
                        }
                        pendingList.clear();
                    }

                    // The dump is named from the selected uuid plus a suffix; its timeout,
                    // priority and dump limit come from the config read at construction.
                    DumpResult result = HeapDumper.dumpAndAnalyze(uuid,
                            uuid + StringLookup._se_v1("")
                                    .intern(),
                            this.config.getDumpTimeoutSec(), false, selected.listener,
                            this.config.getPriority(), this.config.maxDumps);

                    // Only a successful dump is reported; on failure the batch is lost, because
                    // the list was already cleared.
                    if (result.success) {
                        String objUuid = selected.uuid.uuid;
                        String safeUuid = objUuid != null ? new String(objUuid) : "";
                        selected.helper.reportLeak(selected.uuid.className, safeUuid, result, seenRefs);
                    }
                } else {
                    // Retries this same task after 30 seconds so that the size and age conditions
                    // are re-evaluated.
                    ThreadManager.runInDumpThread(this, DUMP_RETRY_DELAY_MS);
                }
            } catch (Throwable caught) {
                Logger.INSTANCE.exception(StringLookup._se_v1("")
                        .intern(), caught);
            }
        }
    }

    /**
     * timeMillis is the time the entry was queued, which shouldDump compares against
     * PENDING_TIMEOUT_MS.
     */
    public static class PendingDump {
        public final InspectUUID uuid;
        public final IMemoryLeakListener listener;
        public final long timeMillis;
        public final LeakStats helper;

        public PendingDump(InspectUUID uuid, IMemoryLeakListener listener, long timeMillis,
                LeakStats helper) {
            this.uuid = uuid;
            this.listener = listener;
            this.timeMillis = timeMillis;
            this.helper = helper;
        }
    }
}
