/*
 * Event bus that routes each posted object to observers of its class: every key built from an
 * event class and a sticky flag maps to one shared flow, created lazily by whichever side touches
 * it first. Sticky flows replay their last event to new collectors, while events posted to
 * non-sticky flows with no active collector are lost. Lifecycle observers stop with their owner,
 * whereas jobs from observeForever are recorded in jobMap so cancelAll and clearAll can stop them.
 */
package io.openim.android.ouicore.event

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle

import apkmanager.stringen.v1.StringLookup

import io.openim.android.ouicore.utils.XLog

import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch

/**
 * 事件分发器
 */
object FlowEvent {

    private val flowMap = ConcurrentHashMap<String, MutableSharedFlow<Any>>()
    /**
     * Holds only jobs started by observeForever.
     */
    private val jobMap = ConcurrentHashMap<String, CopyOnWriteArrayList<Job>>()
    private const val TAG = ""
    /**
     * Class name followed by looked-up strings, the last of which is chosen by isSticky.
     */
    private fun <T> getKey(clazz: Class<T>, isSticky: Boolean): String {
        return clazz.name + StringLookup._se_v1("").intern() +
                (if (isSticky) StringLookup._se_v1("").intern() else StringLookup._se_v1("").intern())
    }

    @Suppress("UNCHECKED_CAST")
    fun <T : Any> getFlow(clazz: Class<T>, isSticky: Boolean): MutableSharedFlow<T> {
        val key = getKey(clazz, isSticky)
        return flowMap.getOrPut(key) {
            // Beyond replay, 64 extra buffered slots let tryEmit succeed while collectors lag;
            // once full, tryEmit returns false and emit suspends.
            MutableSharedFlow<Any>(
                replay = if (isSticky) 1 else 0,
                extraBufferCapacity = 64
            )
        } as MutableSharedFlow<T>
    }

    /**
     * Lifecycle-bound observers from observe are not tracked, so they keep running.
     */
    fun <T : Any> cancelAll(clazz: Class<T>, isSticky: Boolean = false) {
        val key = getKey(clazz, isSticky)
        jobMap[key]?.forEach { it.cancel() }
        jobMap.remove(key)
    }

    fun clearAll() {
        jobMap.values.flatten().forEach { it.cancel() }
        jobMap.clear()
        flowMap.clear()
    }

    fun <T : Any> observe(
        owner: LifecycleOwner,
        clazz: Class<T>,
        isSticky: Boolean = false,
        activeState: Lifecycle.State = Lifecycle.State.CREATED,
        onEvent: (T) -> Unit
    ) {
        // repeatOnLifecycle cancels collection below activeState and restarts it on return, so a
        // sticky event is delivered again on every restart.
        owner.lifecycleScope.launch {
            owner.repeatOnLifecycle(activeState) {
                getFlow(clazz, isSticky).collect { event ->
                    try {
                        onEvent(event)
                    } catch (e: Exception) {
                        XLog.e(StringLookup._se_v1("").intern(), StringLookup._se_v1("").intern() + e.message, e)
                    }
                }
            }
        }
    }

    fun <T : Any> observeForever(
        scope: CoroutineScope,
        clazz: Class<T>,
        isSticky: Boolean = false,
        onEvent: (T) -> Unit
    ): Job {
        val key = getKey(clazz, isSticky)

        val job = scope.launch {
            getFlow(clazz, isSticky).collect { event ->
                try {
                    onEvent(event)
                } catch (e: Exception) {
                    XLog.e(StringLookup._se_v1("").intern(), StringLookup._se_v1("").intern() + e.message, e)
                }
            }
        }

        // The completion handler removes the job and drops an emptied list, so cancelAll only sees
        // live jobs.
        jobMap.getOrPut(key) { CopyOnWriteArrayList() }.add(job)
        job.invokeOnCompletion {
            jobMap[key]?.let { list ->
                list.remove(job)
                if (list.isEmpty()) jobMap.remove(key)
            }
        }

        return job
    }

    fun observeImApp(
        owner: LifecycleOwner,
        activeState: Lifecycle.State = Lifecycle.State.STARTED,
        onEvent: (ImAppEvent) -> Unit
    ) {
        observe(owner, ImAppEvent::class.java, false, activeState, onEvent)
    }

    /**
     * Suspends while the buffer is full instead of dropping the event.
     */
    suspend fun <T : Any> post(event: T, isSticky: Boolean = false) {
        getFlow(event.javaClass, isSticky).emit(event)
    }

    /**
     * Non-suspending; a full buffer makes tryEmit fail, and the event is only logged.
     */
    fun <T : Any> postNow(event: T, isSticky: Boolean = false) {
        val success = getFlow(event.javaClass, isSticky).tryEmit(event)
        if (!success) {
            XLog.w(StringLookup._se_v1("").intern(), StringLookup._se_v1("").intern() + event::class.java.simpleName)
        }
    }

    fun <T : Any> postDelay(
        scope: CoroutineScope,
        event: T,
        timeMillis: Long,
        isSticky: Boolean = false
    ) {
        // Cancelling scope before the delay ends means the event is never posted.
        scope.launch {
            delay(timeMillis)
            post(event, isSticky)
        }
    }

    fun postImApp(event: ImAppEvent) {
        val success = getFlow(ImAppEvent::class.java, false).tryEmit(event)
        if (!success) XLog.w(StringLookup._se_v1("").intern(), StringLookup._se_v1("").intern() + event::class.simpleName)
    }

    fun <T : Any> postJava(event: T) {
        postJava(event, false)
    }

    fun <T : Any> postJava(event: T, isSticky: Boolean) {
        // Each call launches in a fresh IO scope tied to no owner, so ordering between calls is
        // not guaranteed.
        CoroutineScope(Dispatchers.IO).launch {
            post(event, isSticky)
        }
    }

    fun <T : Any> removeStickyEvent(clazz: Class<T>) {
        val key = getKey(clazz, true)
        // Only future collectors lose the replayed event; it does nothing if the sticky flow was
        // never created.
        flowMap[key]?.resetReplayCache()
    }

}
