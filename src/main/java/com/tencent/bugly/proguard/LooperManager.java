/*
 * Hands out Loopers for event handling from the singleton instance. Calls from the main thread
 * share one maximum-priority worker HandlerThread, which is created on first use. Every other
 * calling thread gets its own HandlerThread, created on first request and kept in a concurrent map
 * keyed by that thread. quitLooper takes a thread's entry out of the map and quits its
 * HandlerThread; the shared worker cannot be quit that way, because requests for the main thread
 * return false.
 */
package com.tencent.bugly.proguard;

import android.os.HandlerThread;
import android.os.Looper;

import apkmanager.stringen.v1.StringLookup;

import com.tencent.bugly.common.utils.AndroidVersion;
import com.tencent.rmonitor.common.logger.Logger;

import java.util.concurrent.ConcurrentHashMap;

public class LooperManager {
    public static final String TAG = "";
    public static final LooperManager instance = new LooperManager();
    /**
     * Both this field and workerLooper are assigned once, inside the locked block of
     * getWorkerLooper, and are null until then.
     */
    public HandlerThread workerThread = null;
    public Looper workerLooper = null;

    /**
     * Entries are added by getThreadLooper and removed by removeLooper; the main thread never gets
     * an entry because getLooper sends it to the shared worker.
     */
    public final ConcurrentHashMap<Thread, HandlerThread> threadLoopers = new ConcurrentHashMap<Thread, HandlerThread>();
    /**
     * 获取用于事件处理的Looper对象
     */
    public static Looper getLooper(Thread currentThread) {
        // The caller's thread decides which Looper is used: the main thread gets the shared
        // worker, and any other thread gets its own handler thread (or null when the thread is
        // null).
        if (isMainThread(currentThread)) {
            return instance.getWorkerLooper();
        } else {
            return instance.getThreadLooper(currentThread);
        }
    }

    /**
     * 是否是UI主线程
     */
    public static boolean isMainThread(Thread currentThread) {
        // The check compares identity with the thread that owns the main Looper, so an equal but
        // different Thread object does not match.
        return currentThread == Looper.getMainLooper().getThread();
    }

    /**
     * 退出指定线程对应的Looper
     */
    public static boolean quitLooper(Thread thread) {
        // Returns true only when a handler thread was registered for that thread and has now been
        // removed and quit.
        return instance.removeLooper(thread);
    }


    public final Looper getWorkerLooper() {
        // Double-checked creation: the outer test skips the lock once the worker exists, and the
        // inner test stops two racing callers from each starting a thread.
        if (workerLooper == null) {
            synchronized (LooperManager.this) {
                if (workerLooper == null) {
                    workerThread = new HandlerThread(StringLookup._se_v1("").intern());
                    workerThread.setPriority(Thread.MAX_PRIORITY);
                    workerThread.start();
                    // HandlerThread.getLooper blocks until the started thread has prepared its
                    // Looper, so start must come before this call.
                    workerLooper = workerThread.getLooper();
                    Logger.INSTANCE.i(StringLookup._se_v1("").intern(),
                            StringLookup._se_v1("").intern() + workerLooper + StringLookup._se_v1("").intern());
                }
            }
        }
        return this.workerLooper;
    }

    public final void quitThread(HandlerThread thread) {
        if (thread == null) {
            return;
        }
        // quitSafely exists from API 18 and still delivers messages that are already due; quit,
        // used on older versions, drops every pending message.
        if (AndroidVersion.isOverJellyBeanMr2()) {
            thread.quitSafely();
        } else {
            thread.quit();
        }
        Logger.INSTANCE.i(StringLookup._se_v1("").intern(),
                StringLookup._se_v1("").intern() + thread.getName() + StringLookup._se_v1("").intern());
    }

    public final Looper getThreadLooper(Thread currentThread) {
        if (isNullThread(currentThread)) {
            return null;
        }

        // Lock-free fast path through the concurrent map for threads that already have a handler
        // thread.
        HandlerThread handlerThread = this.threadLoopers.get(currentThread);
        if (handlerThread != null) {
            return handlerThread.getLooper();
        }

        synchronized (threadLoopers) {
            // Checked again under the lock so that two concurrent first requests for the same
            // thread create only one handler thread.
            handlerThread = this.threadLoopers.get(currentThread);
            if (handlerThread != null) {
                return handlerThread.getLooper();
            }

            String threadName = currentThread.getName();
            handlerThread = new HandlerThread(StringLookup._se_v1("").intern() + threadName);
            handlerThread.start();
            threadLoopers.put(currentThread, handlerThread);
            Logger.INSTANCE.i(StringLookup._se_v1("").intern(),
                    StringLookup._se_v1("").intern() + threadName + StringLookup._se_v1("").intern());
        }

        // Called outside the lock; for a newly started thread it waits until the thread's Looper
        // is ready.
        return handlerThread.getLooper();
    }

    public final boolean isNullThread(Thread currentThread) {
        return currentThread == null;
    }

    public final boolean removeLooper(Thread currentThread) {
        if (isNullThread(currentThread)) {
            return false;
        }
        // The shared worker belongs to the main thread and is never removed here, so the call
        // returns false and leaves the worker running.
        if (isMainThread(currentThread)) {
            return false;
        }
        HandlerThread thread = this.threadLoopers.remove(currentThread);
        // quitThread ignores null, so a thread with no entry simply results in false.
        quitThread(thread);
        if (thread != null) {
            Logger.INSTANCE.i(StringLookup._se_v1("").intern(),
                    StringLookup._se_v1("").intern() + currentThread.getName() + StringLookup._se_v1("").intern());
        }
        return thread != null;
    }
}
