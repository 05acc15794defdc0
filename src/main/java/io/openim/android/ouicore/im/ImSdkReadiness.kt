/*
 * Runs a task now if the IM SDK is ready, or parks it by tag and polls on the main looper until
 * the SDK is ready. Tasks that need initialization and tasks that need login each have their own
 * map. A parked task is rechecked every POLL_MS, up to POLL_MAX retries, and then dropped.
 * runWhenLogged first passes through the initialization gate. Each public run call may also post
 * the registered session bootstrap, and a flag stops a second post while one is pending.
 * flushPendingAfterSync gives every parked login task a fresh retry budget.
 */
package io.openim.android.ouicore.im

import android.os.Handler
import android.os.Looper

import apkmanager.stringen.v1.H7f96fc5e

import io.openim.android.ouicore.utils.XLog
import io.openim.android.sdk.OpenIMClient

import java.util.concurrent.ConcurrentHashMap

/**
 * Runs tasks once the IM SDK is initialized or logged in, polling on the main thread until it is.
 */
internal object ImSdkReadiness {
    private const val TAG = ""
    private const val POLL_MS = 100L
    /**
     * The first check runs at once and then up to 120 delayed retries follow, so a task waits
     * about 120 × 100 ms = 12 s before it is abandoned.
     */
    private const val POLL_MAX = 120
    private val MAIN_HANDLER = Handler(Looper.getMainLooper())
    private val bootstrapLock = Any()

    @Volatile
    private var bootstrapRunning = false

    /**
     * The store holds one entry per tag. Scheduling the same tag again replaces task but reuses
     * this entry's poll loop, so the newest task wins.
     */
    private class PendingTask(
        private val ready: () -> Boolean,
        private val store: MutableMap<String, PendingTask>,
    ) {
        var tag: String? = null
        var attempts = 0
        var task: Runnable? = null
        var posted = false

        val pollRunnable: Runnable = object : Runnable {
            override fun run() {
                val current = task ?: run {
                    posted = false
                    return
                }
                if (ready()) {
                    posted = false
                    attempts = 0
                    val callback = current
                    // The entry is removed before the callback runs, so a callback that schedules
                    // the same tag gets a fresh entry and its own poll.
                    tag?.let { store.remove(it) }
                    callback.run()
                    return
                }
                // After the retries run out, the entry is dropped and its task never runs. Only
                // the tag is logged.
                if (attempts >= POLL_MAX) {
                    posted = false
                    attempts = 0
                    tag?.let { store.remove(it) }
                    XLog.e(
                        H7f96fc5e._se_v1("").intern(),
                        "${H7f96fc5e._se_v1("").intern()}$tag${H7f96fc5e._se_v1("").intern()}"
                    )
                    return
                }
                attempts++
                MAIN_HANDLER.postDelayed(this, POLL_MS)
            }
        }
    }

    private val pendingInitByTag: MutableMap<String, PendingTask> = ConcurrentHashMap()
    private val pendingByTag: MutableMap<String, PendingTask> = ConcurrentHashMap()

    private fun scheduleWhenInitialized(task: Runnable, tag: String) {
        scheduleInternal(task, tag, pendingInitByTag, ::isInitializedForNativeApis)
    }

    private fun scheduleWhenLogged(task: Runnable, tag: String) {
        scheduleInternal(task, tag, pendingByTag, ::isLoggedForNativeApis)
    }

    private fun scheduleInternal(
        task: Runnable,
        tag: String,
        store: MutableMap<String, PendingTask>,
        ready: () -> Boolean,
    ) {
        // The entry keeps a reference to its own store so that its poll can remove itself when it
        // finishes or gives up.
        val entry = store.computeIfAbsent(tag) { PendingTask(ready, store) }
        entry.tag = tag
        entry.task = task
        // A poll is already queued and will pick up the swapped task, so posting again would start
        // a second loop for the tag.
        if (entry.posted) {
            return
        }
        entry.posted = true
        entry.attempts = 0
        MAIN_HANDLER.post(entry.pollRunnable)
    }

    fun cancelPendingInit(tag: String?) {
        if (tag.isNullOrEmpty()) {
            return
        }
        pendingInitByTag.remove(tag)?.let { MAIN_HANDLER.removeCallbacks(it.pollRunnable) }
    }

    fun cancelPending(tag: String?) {
        if (tag.isNullOrEmpty()) {
            return
        }
        pendingByTag.remove(tag)?.let { MAIN_HANDLER.removeCallbacks(it.pollRunnable) }
    }

    private var sessionBootstrap: Runnable? = null

    fun setSessionBootstrap(bootstrap: Runnable?) {
        sessionBootstrap = bootstrap
    }

    /** Posts the session bootstrap to the main thread unless the SDK is already initialized and logged in. */
    fun ensureSessionBootstrap() {
        val bootstrap = sessionBootstrap ?: return
        if (isInitializedForNativeApis() && isLoggedForNativeApis()) {
            return
        }
        // The check and the set happen under the lock so that concurrent callers post the
        // bootstrap only once. The finally block clears the flag even if the bootstrap throws,
        // which lets later calls post it again.
        synchronized(bootstrapLock) {
            if (bootstrapRunning) {
                return
            }
            bootstrapRunning = true
        }
        MAIN_HANDLER.post {
            try {
                bootstrap.run()
            } finally {
                bootstrapRunning = false
            }
        }
    }

    /** Restarts polling for every pending login-gated task. */
    fun flushPendingAfterSync() {
        for (entry in pendingByTag.values) {
            if (entry.task == null) continue
            // Removing the queued poll before posting keeps a single loop per entry. Resetting
            // attempts restarts the 12 s budget.
            MAIN_HANDLER.removeCallbacks(entry.pollRunnable)
            entry.attempts = 0
            MAIN_HANDLER.post(entry.pollRunnable)
        }
    }

    fun isInitializedForNativeApis(): Boolean = IM.isInitialized()

    /**
     * Any failure while reading the status counts as not logged in, so parked tasks keep polling
     * instead of crashing.
     */
    fun isLoggedForNativeApis(): Boolean {
        return try {
            // status 3: logged in
            OpenIMClient.getInstance().loginStatus == 3
        } catch (e: Throwable) {
            XLog.w(H7f96fc5e._se_v1("").intern(), "${H7f96fc5e._se_v1("").intern()}${e.message}")
            false
        }
    }

    fun runWhenInitialized(task: Runnable?, tag: String?): Boolean {
        ensureSessionBootstrap()
        if (task == null) {
            return false
        }
        // All untagged callers share this fallback tag, so a second untagged task replaces an
        // earlier parked one.
        val scheduleTag = tag?.takeIf { it.isNotEmpty() } ?: H7f96fc5e._se_v1("").intern()
        if (isInitializedForNativeApis()) {
            // Drops any parked task under this tag, so a direct run supersedes it and nothing runs
            // later.
            cancelPendingInit(scheduleTag)
            task.run()
            return true
        }
        XLog.w(H7f96fc5e._se_v1("").intern(), "$scheduleTag${H7f96fc5e._se_v1("").intern()}")
        scheduleWhenInitialized(task, scheduleTag)
        return false
    }

    fun runWhenLogged(task: Runnable?, tag: String?): Boolean {
        ensureSessionBootstrap()
        if (task == null) {
            return false
        }
        val scheduleTag = tag?.takeIf { it.isNotEmpty() } ?: H7f96fc5e._se_v1("").intern()
        if (!isInitializedForNativeApis()) {
            // The task is wrapped and parked under a suffixed tag in the initialization gate. Once
            // the SDK is initialized, the wrapper calls runWhenLogged again, which either runs the
            // task or parks it in the login map. In this path the call returns false.
            return runWhenInitialized(
                {
                    runWhenLogged(task, scheduleTag)
                },
                "$scheduleTag${H7f96fc5e._se_v1("").intern()}"
            )
        }
        if (isLoggedForNativeApis()) {
            cancelPending(scheduleTag)
            task.run()
            return true
        }
        XLog.w(H7f96fc5e._se_v1("").intern(), "$scheduleTag${H7f96fc5e._se_v1("").intern()}")
        scheduleWhenLogged(task, scheduleTag)
        return false
    }
}
