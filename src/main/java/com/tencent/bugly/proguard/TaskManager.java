/*
 * Schedules request tasks and keeps per-request timestamps and two byte counts, backed by
 * DatabaseManager records. The post methods wrap a request in a task and pass it to dispatch.
 * Dispatch either runs the task on a thread and waits up to a timeout, or puts it on the urgent or
 * normal queue and then drains both queues. Draining moves tasks out under lock, then runs urgent
 * ones on their own threads and hands normal ones to the threadPool object from m0.c() as one
 * batch. The queues and runningCount share lock, while lastTimes is used here inside synchronized
 * methods.
 */
package com.tencent.bugly.proguard;

import android.content.Context;

import apkmanager.stringen.v1.StringLookup;

import com.tencent.rmonitor.common.logger.LogState;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;

public class TaskManager {

    public static final long JOIN_TIMEOUT_MS = 30000L;
    public final Context appContext;
    public final DatabaseManager cacheStore;
    /**
     * Created lazily by getInstance; peekInstance returns it without creating one, so it can be
     * null.
     */
    public static TaskManager instance;
    /**
     * In-memory copies of the byte counts stored under record category 3 (normal) and 5
     * (priority); readSize falls back to them when the store has no row.
     */
    public long normalCacheSize;
    public long priorityCacheSize;
    /**
     * Last timestamp per non-negative request id, filled by saveTimestamp; ids never saved read
     * back as 0.
     */
    public Map<Integer, Long> lastTimes = new HashMap<>();
    /**
     * Guards both queues and runningCount; it is a separate monitor from the one the synchronized
     * methods use.
     */
    public final Object lock = new Object();

    public TaskManager(Context context) {
        appContext = context;
        cacheStore = DatabaseManager.getInstance();
    }


    /**
     * Negative ids are logged and, like unknown ids, yield 0, which makes isIntervalElapsed treat
     * the interval as elapsed.
     */
    public synchronized long getLastTime(int requestId) {
        if (requestId >= 0) {
            Long l = lastTimes.get(requestId);
            if (l != null) {
                return l;
            }
        } else {
            BuglyLog.e(
                    StringLookup._se_v1("").intern(), new Object[]{requestId});
        }
        return 0;
    }

    /**
     * Negative ids are rejected before the map or store is touched. The stored row uses the
     * request id as its category, with empty strings and zero-length data, so only its timestamp
     * carries information; the earlier row for the id is deleted first.
     */
    public synchronized void saveTimestamp(int requestId, long timeMs) {
        if (requestId < 0) {
            BuglyLog.e(
                    StringLookup._se_v1("").intern(), new Object[]{requestId});
            return;
        }
        lastTimes.put(requestId, timeMs);
        CacheRecord record = new CacheRecord();
        record.category = requestId;
        record.timestamp = timeMs;
        record.label = "";
        record.tag = "";
        record.data = new byte[0];
        cacheStore.deleteById(requestId);
        cacheStore.replaceRecord(record);
        BuglyLog.d(
                StringLookup._se_v1("").intern(), new Object[]{requestId, bi.a(timeMs)});
    }


    public static final int KIND_NONE = 0;
    public static final int KIND_SINGLE = 1;
    public static final int KIND_DOUBLE = 2;


    /**
     * Synchronous: dispatch with sync set sends the task to runWithTimeout, and delayMs becomes
     * the join timeout, not a start delay; 0 makes Thread.join wait until the task ends. Any
     * Throwable is logged, or printed when BuglyLog.w returns false.
     */
    public void postRequestDelayed(int requestType, int resCode, byte[] data, String host, String path, RequestCallback callback, long delayMs, boolean requireAck) {
        try {
            dispatch(new ReportUploadTask(appContext, requestType, resCode, data, host, path, callback, true, requireAck), true, true, delayMs);
        } catch (Throwable e) {
            if (!BuglyLog.w(e))
                e.printStackTrace();
        }
    }

    /**
     * Same as postRequestWithOptions with zero retries, queue kind 0 and sync off.
     */
    public void postRequestSimple(int requestType, int resCode, byte[] data, String host, String path, RequestCallback callback, boolean requireAck, Map<String, String> extraHeaders) {
        postRequestWithOptions(requestType, resCode, data, host, path, callback, 0, 0, requireAck, extraHeaders);
    }


    /**
     * 30 000 ms minimum gap that isIntervalElapsed enforces between requests of one type.
     */
    public static final long REQUEST_INTERVAL_MS = 30000L;

    public static final int MAX_BUFFER_SIZE = 128;
    public static final long RECORD_TTL_MS = 259200000L;
    public static final int THREAD_LIMIT = 4;

    /**
     * Asynchronous: requireAck is passed as dispatch's urgent flag, choosing the urgent queue when
     * true, and the queues are drained right after.
     */
    public void postRequestWithOptions(int requestType, int resCode, byte[] data, String host,
                                       String path, RequestCallback callback, int maxRetries,
                                       int queueKind, boolean requireAck, Map<String, String> extraHeaders) {
        try {
            dispatch(new ReportUploadTask(appContext, requestType, resCode, data, host, path, callback, true, maxRetries, queueKind, false, extraHeaders), requireAck, false, 0L);
        } catch (Throwable e) {
            if (!BuglyLog.w(e))
                e.printStackTrace();
        }
    }

    /**
     * Builds the task with a fixed code 840. Two header pairs are added only when includeFile is
     * true; otherwise headers stay null. Dispatch is asynchronous, and requireAck selects the
     * urgent queue.
     */
    public void postRequestExtras(int requestType, byte[] data, String host, String path, RequestCallback callback, boolean requireAck, boolean includeFile) {
        try {
            HashMap<String, String> headers = null;
            if (includeFile) {
                headers = new HashMap<>();
                headers.put(StringLookup._se_v1("").intern(), StringLookup._se_v1("").intern());
                headers.put(StringLookup._se_v1("").intern(), StringLookup._se_v1("").intern());
            }
            dispatch(new ai(appContext, requestType, 840, data, host, path, callback, headers, includeFile), requireAck, false, 0L);
        } catch (Throwable e) {
            if (!BuglyLog.w(e))
                e.printStackTrace();
        }
    }


    /**
     * Pending tasks; enqueue adds and drainQueues removes them, both under lock.
     */
    public LinkedBlockingQueue<Runnable> urgentQueue = new LinkedBlockingQueue<>();
    public LinkedBlockingQueue<Runnable> normalQueue = new LinkedBlockingQueue<>();

    public long timeMark = 0L;

    public static final int SHORT_DELAY_MS = 5000;

    public RequestCallback listener;

    public static final String EMPTY_NAME = "";

    public static final String EMPTY_LABEL = "";

    /**
     * Threads started by runTasks whose task has not yet returned; at 2 or more, further urgent
     * tasks go to the m0.c() object when it exists.
     */
    public int runningCount = 0;

    public static final int STORE_CMD_ID = 555;

    public static final int KIND_TRANSIENT = 1;

    public static final int KIND_PERSISTENT = 2;


    public static final String EMPTY_TAG = "";
    public static final String EMPTY_MESSAGE = "";
    public static final int RETRY_LIMIT = 2;

    public static synchronized TaskManager peekInstance() {
        return instance;
    }

    /**
     * The context is used only on first creation; later calls return the existing instance
     * whatever they pass.
     */
    public static synchronized TaskManager getInstance(Context ctx) {
        if (instance == null) {
            instance = new TaskManager(ctx);
        }
        return instance;
    }

    public static Object getLock(TaskManager manager) {
        return manager.lock;
    }

    /**
     * Moves up to count tasks in FIFO order. Each task is peeked, put into the target and only
     * then polled, so it leaves the source only after it was added. If put throws, the task stays
     * at the head and the next iteration tries it again. An empty source ends the loop early.
     */
    public static void moveTasks(LinkedBlockingQueue<Runnable> from, LinkedBlockingQueue<Runnable> to, int count) {
        for (int i = 0; i < count; i++) {
            Runnable task = from.peek();
            if (task == null) {
                break;
            }
            try {
                to.put(task);
                from.poll();
            } catch (Throwable e) {
                BuglyLog.e(
                        StringLookup._se_v1("").intern(), new Object[]{e.getMessage()});
            }
        }
    }


    /**
     * Called by the thread wrapper in runTasks, under lock, after its task has run.
     */
    public static int decrementRunning(TaskManager manager) {
        return --manager.runningCount;
    }

    /**
     * Reads category 5 when readRecent, else category 3. If the first row's timestamp is at least
     * bi.b(), its data is decoded, cached in the matching field and kept in the store. Otherwise
     * the result is 0 and that row is deleted along with the rest. With no rows at all, the cached
     * field is returned.
     */
    public long readSize(boolean readRecent) {
        long now = bi.b();
        long result;
        List<CacheRecord> rows = null;
        int type = readRecent ? 5 : 3;
        rows = cacheStore.takeRecords(type);
        if (rows != null && rows.size() > 0) {
            result = 0;
            try {
                CacheRecord row = rows.get(0);
                if (row.timestamp >= now) {
                    result = bi.b(row.data);
                    if (type == 3) {
                        this.normalCacheSize = result;
                    } else {
                        this.priorityCacheSize = result;
                    }
                    rows.remove(row);
                }
            } catch (Throwable e) {
                BuglyLog.w(e);
            }
            // The list now holds only rows that were not kept, so they are purged.
            if (rows.size() > 0) {
                cacheStore.deleteRecords(rows);
            }
        } else {
            if (readRecent) {
                result = this.priorityCacheSize;
            } else {
                result = this.normalCacheSize;
            }
        }
        BuglyLog.d(
                StringLookup._se_v1("").intern(), new Object[]{result / 1024L});
        return result;
    }


    /**
     * Writes one row under category 5 when hot, else 3, with a bi.b() timestamp and the encoded
     * size. It replaces the earlier row of that category, then updates the matching field so
     * readSize's fallback agrees.
     */
    public synchronized void saveSize(long bytes, boolean hot) {
        int type = hot ? 5 : 3;
        CacheRecord record = new CacheRecord();
        record.category = type;
        record.timestamp = bi.b();
        record.label = "";
        record.tag = "";
        record.data = bi.b(bytes);
        cacheStore.deleteById(type);
        cacheStore.replaceRecord(record);
        if (hot) {
            this.priorityCacheSize = bytes;
        } else {
            this.normalCacheSize = bytes;
        }
        BuglyLog.d(
                StringLookup._se_v1("").intern(), new Object[]{bytes / 1024L});
    }

    /**
     * Resets the field to 0 only when the store had rows; with no rows, a value set in memory
     * earlier is left as is.
     */
    public void clearPriorityCache() {
        List<CacheRecord> rows = cacheStore.takeRecords(5);
        if (rows != null && rows.size() != 0) {
            this.priorityCacheSize = 0L;
            cacheStore.deleteRecords(rows);
            BuglyLog.d(
                    StringLookup._se_v1("").intern(), new Object[0]);
        }
    }

    /**
     * Same as clearPriorityCache, for category 3 and normalCacheSize.
     */
    public void clearNormalCache() {
        List<CacheRecord> rows = cacheStore.takeRecords(3);
        if (rows != null && rows.size() != 0) {
            this.normalCacheSize = 0L;
            cacheStore.deleteRecords(rows);
            BuglyLog.d(
                    StringLookup._se_v1("").intern(), new Object[0]);
        }
    }

    /**
     * Encodes payload with PacketUtils and passes its w field as the code, then posts
     * synchronously via postRequestDelayed.
     */
    public void postReport(int requestType, tf payload, String host, String path, RequestCallback callback, long delayMs, boolean requireAck) {
        postRequestDelayed(requestType, payload.w, PacketUtils.encodePacket(payload), host, path, callback, delayMs, requireAck);
    }

    /**
     * Asynchronous counterpart with no retries, queue kind 0 and no extra headers.
     */
    public void postReportDefault(int requestType, tf payload, String host, String path, RequestCallback callback, boolean requireAck) {
        postRequestWithOptions(requestType, payload.w, PacketUtils.encodePacket(payload), host, path, callback, 0, 0, requireAck, null);
    }


    /**
     * Waits at most timeoutMs for the Thread that bi.a returns; after a timeout the method returns
     * while that thread keeps running. If bi.a returns null, the task is only put on the urgent
     * queue, without a drain, and waits for the next drainQueues call. If join throws, the task is
     * queued as urgent and the queues are drained.
     */
    public final void runWithTimeout(Runnable task, long timeoutMs) {
        if (task == null) {
            BuglyLog.w(
                    StringLookup._se_v1("").intern(), new Object[0]);
            return;
        }
        BuglyLog.d(
                StringLookup._se_v1("").intern(), new Object[]{android.os.Process.myPid(), android.os.Process.myTid()});
        Thread workerThread = bi.a(task, StringLookup._se_v1("").intern());
        if (workerThread == null) {
            BuglyLog.logWithState(
                    LogState.ERROR, StringLookup._se_v1("").intern(), new Object[0]);
            enqueue(task, true);
            return;
        }
        try {
            workerThread.join(timeoutMs);
        } catch (Throwable t) {
            BuglyLog.logWithState(
                    LogState.ERROR, StringLookup._se_v1("").intern(), new Object[]{t.getMessage()});
            // Fall through to async dispatch
            enqueue(task, true);
            drainQueues(0);
        }
    }

    /**
     * Debug mode always allows. Otherwise the gap since the saved time must reach 30 000 ms. Saved
     * at 100 000 and checked at 120 000, the gap is 20 000, so it returns false. An id never saved
     * reads as 0, so the gap is large and it returns true.
     */
    public boolean isIntervalElapsed(int requestType) {
        if (CrashSdkBootstrap.debugEnabled) {
            BuglyLog.d(
                    StringLookup._se_v1("").intern(), new Object[0]);
            return true;
        }
        long now = System.currentTimeMillis();
        long prev = getLastTime(requestType);
        long delta = now - prev;
        BuglyLog.d(
                StringLookup._se_v1("").intern(), new Object[]{delta / 1000L, requestType});

        if (delta < REQUEST_INTERVAL_MS) {
            BuglyLog.logWithState(
                    LogState.INFO, StringLookup._se_v1("").intern(), new Object[]{REQUEST_INTERVAL_MS / 1000L});
            return false;
        }
        return true;
    }

    /**
     * Returns false for a null task or when put fails. This only queues the task; nothing runs
     * until drainQueues.
     */
    public final boolean enqueue(Runnable task, boolean urgent) {
        if (task == null) {
            BuglyLog.i(
                    StringLookup._se_v1("").intern(), new Object[0]);
            return false;
        }
        try {
            BuglyLog.d(
                    StringLookup._se_v1("").intern(), new Object[]{android.os.Process.myPid(), android.os.Process.myTid()});
            synchronized (lock) {
                if (urgent) {
                    urgentQueue.put(task);
                } else {
                    normalQueue.put(task);
                }
            }
        } catch (Throwable e) {
            BuglyLog.e(
                    StringLookup._se_v1("").intern(), new Object[]{e.getMessage()});
            return false;
        }
        return true;
    }


    /**
     * A negative maxTasks does nothing, and 0 takes every task. Otherwise urgent tasks are taken
     * first and normal ones fill the remainder. With 3 urgent and 5 normal, maxTasks 4 takes 3
     * urgent and 1 normal, and maxTasks 2 takes 2 urgent and none normal.
     */
    public final void drainQueues(int maxTasks) {
        int normalLimit = 0;
        if (maxTasks < 0) {
            BuglyLog.i(
                    StringLookup._se_v1("").intern(), new Object[0]);
            return;
        }
        m0 threadPool = m0.c();
        LinkedBlockingQueue<Runnable> localUrgent = new LinkedBlockingQueue<>();
        LinkedBlockingQueue<Runnable> localNormal = new LinkedBlockingQueue<>();
        int urgentLimit;
        synchronized (lock) {
            BuglyLog.d(
                    StringLookup._se_v1("").intern(), new Object[]{android.os.Process.myPid(), android.os.Process.myTid()});
            int urgentTotal = urgentQueue.size();
            int normalTotal = normalQueue.size();
            if (urgentTotal == 0 && normalTotal == 0) {
                BuglyLog.logWithState(
                        LogState.DEBUG, StringLookup._se_v1("").intern(), new Object[0]);
                return;
            }
            // 0 means "take everything"; otherwise urgent tasks are served first
            if (maxTasks == 0) {
                urgentLimit = urgentTotal;
            } else if (maxTasks < urgentTotal) {
                urgentLimit = maxTasks;
                normalTotal = 0;
            } else {
                if (maxTasks < urgentTotal + normalTotal) {
                    normalTotal = maxTasks - urgentTotal;
                }
                urgentLimit = urgentTotal;
            }
            // Normal tasks are taken only when m0.c() returned an object whose d() is true;
            // otherwise normalLimit stays 0 and they remain in normalQueue.
            if (threadPool != null && threadPool.d()) {
                normalLimit = normalTotal;
            }
            // Tasks are moved into local queues under lock and run after it is released, so
            // running tasks never hold it.
            moveTasks(urgentQueue, localUrgent, urgentLimit);
            moveTasks(normalQueue, localNormal, normalLimit);
        }
        runTasks(urgentLimit, localUrgent);
        runQueueOnPool(normalLimit, localNormal);
    }

    /**
     * Returns deleteRecordAsync's result for id 555, or false when no DatabaseManager instance
     * exists or the call throws.
     */
    public final boolean isStoreAvailable() {
        BuglyLog.d(
                StringLookup._se_v1("").intern(), new Object[]{android.os.Process.myPid(), android.os.Process.myTid()});
        try {
            DatabaseManager store = DatabaseManager.getInstance();
            if (store == null) {
                BuglyLog.logWithState(
                        LogState.WARN, StringLookup._se_v1("").intern(), new Object[0]);
                return false;
            }
            return store.deleteRecordAsync(STORE_CMD_ID, StringLookup._se_v1("").intern(),
                    null, true);
        } catch (Throwable e) {
            BuglyLog.logThrowableWithState(
                    LogState.WARN, e);
        }
        return false;
    }

    /**
     * A null task is only logged here; runWithTimeout and enqueue each reject it again. The
     * asynchronous path drains both queues after queuing.
     */
    public void dispatch(Runnable task, boolean urgent, boolean sync, long timeoutMs) {
        if (task == null) {
            BuglyLog.w(
                    StringLookup._se_v1("").intern(), new Object[0]);
        }
        BuglyLog.d(
                StringLookup._se_v1("").intern(), new Object[]{android.os.Process.myPid(), android.os.Process.myTid()});
        if (sync) {
            runWithTimeout(task, timeoutMs);
        } else { // drain queue
            enqueue(task, urgent);
            drainQueues(0);
        }
    }


    /**
     * Submits one Runnable that polls and runs up to count tasks in turn, so a slow task delays
     * the rest of the batch. With no object from m0.c(), nothing is submitted.
     */
    public final void runQueueOnPool(final int count, final LinkedBlockingQueue<Runnable> queue) {
        if (count > 0) {
            BuglyLog.d(
                    StringLookup._se_v1("").intern(), new Object[]{count, android.os.Process.myPid(), android.os.Process.myTid()});
        }
        m0 threadPool = m0.c();
        if (threadPool == null) {
            return;
        }
        threadPool.a(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < count; i++) {
                    Runnable task = (Runnable) queue.poll();
                    if (task == null) {
                        break;
                    }
                    task.run();
                }
            }
        });
    }

    /**
     * Each urgent task gets its own Thread from bi.a, unless two such threads are already running
     * and m0.c() returned an object; in that case the task goes to that object. runningCount rises
     * only when a thread is returned, and the wrapper lowers it after the task returns. With no
     * thread, the task goes back on the urgent queue without a drain.
     */
    public final void runTasks(int count, final LinkedBlockingQueue<Runnable> queue) {
        final m0 threadPool = m0.c();
        if (count > 0) {
            BuglyLog.d(
                    StringLookup._se_v1("").intern(), new Object[]{count, android.os.Process.myPid(), android.os.Process.myTid()});
        }
        for (int i = 0; i < count; i++) {
            final Runnable task = queue.poll();
            if (task == null) {
                break;
            }
            // Too many own threads running: hand the task to the pool instead
            synchronized (lock) {
                if (this.runningCount >= 2 && threadPool != null) {
                    threadPool.a(task);
                    continue;
                }
            }

            BuglyLog.i(
                    StringLookup._se_v1("").intern(), new Object[]{StringLookup._se_v1("").intern()});
            Thread t = bi.a(new Runnable() {
                @Override
                public void run() {
                    task.run();
                    synchronized (getLock(TaskManager.this)) {
                        decrementRunning(TaskManager.this);
                    }
                }
            }, StringLookup._se_v1("").intern());
            if (t != null) {
                synchronized (lock) {
                    this.runningCount++;
                }
            } else {
                BuglyLog.logWithState(
                        LogState.WARN, StringLookup._se_v1("").intern(), new Object[0]);
                enqueue(task, true);
            }
        }
    }
}
