/*
 * Decides whether a pull should be blocked using two intervals in seconds: a hard interval
 * measured from the last pull of any type, and a soft interval measured from the last full pull
 * and checked only for full pulls. Construction registers a listener so interval changes from the
 * setting reach updateIntervals. It also starts a background task that reads the last pull times
 * and cached intervals from the setting's common storage and then computes the effective
 * intervals. Until that task has run, storage is null, writes are skipped and every time and
 * interval is zero, so nothing is limited. recordPull stores pull times and isRequestLimited
 * compares them with elapsed realtime.
 */
package com.tencent.rdelivery.net

import android.content.Context
import android.os.SystemClock

import apkmanager.stringen.v1.StringLookup

import com.tencent.raft.standard.storage.IRStorage
import com.tencent.raft.standard.task.IRTask
import com.tencent.rdelivery.RDeliverySetting
import com.tencent.rdelivery.util.appendTag

/**
 * 拉取频控限制器
 * 负责计算两次请求之间的时间间隔是否大于请求设置中的时间间隔限制
 */
class ReqFreqLimiter(context: Context, val setting: RDeliverySetting,
    taskInterface: IRTask
) {
    companion object {
        const val EMPTY_TAG = ""
    }

    /**
     * 是否开启详细日志
     */
    private val enableDetailLog: Boolean = setting.enableDetailLog

    /**
     * 频控配置变化监听器
     */
    private val listener = object : RDeliverySetting.ReqIntervalLimitChangeListener {
        // Forwards each interval change pushed by the setting into this limiter, which caches it
        // and persists it.
        override fun updateIntervals(softInterval: Long, hardInterval: Long) {
            this@ReqFreqLimiter.updateIntervals(softInterval, hardInterval)
        }
    }

    /**
     * Appended to every storage key and log tag, so each instance keeps its own stored times and
     * intervals.
     */
    private var instanceIdentifier: String = setting.generateRDeliveryInstanceIdentifier()

    /**
     * Fallback soft interval, read once at construction, used whenever the cached soft interval is
     * not positive.
     */
    private var nextFullReqIntervalLimit = setting.nextFullReqIntervalLimit

    init {
        setting.addUpdateIntervalChangeListener(listener)
        taskInterface.startTask(IRTask.TaskType.SIMPLE_TASK, InitCachedIntervalTask(this, context))
    }

    /**
     * 上次拉取的时间点
     */
    private var lastPullTime = 0L

    /**
     * 上次拉取全量的时间点
     */
    private var lastAllPullTime = 0L

    /**
     * 本地缓存的软限制频控间隔, 优先使用
     */
    private var cachedSoftInterval = 0L

    /**
     * 本地缓存的硬限制频控间隔，优先使用
     */
    private var cachedHardInterval = 0L

    private var storage: IRStorage? = null

    /**
     * Holds the limiter through a weak reference; if the limiter has been collected, getRef
     * returns null and run does nothing.
     */
    class InitCachedIntervalTask(reqFreqLimiter: ReqFreqLimiter, val context: Context) : IRTask.WeakReferenceTask<ReqFreqLimiter>(reqFreqLimiter, StringLookup._se_v1("").intern(), IRTask.Priority.NORMAL_PRIORITY) {
        companion object {
            const val TAG = ""
        }

        override fun run() {
            getRef()?.let { limiter ->
                limiter.setting.logger?.d(StringLookup._se_v1("").intern(), StringLookup._se_v1("").intern())
                // 触发线程读取本地缓存
                limiter.loadCachedIntervals(context )

            }
        }

    }

    /**
     * A missing key or a null storage yields 0 for each value. The effective intervals are
     * recomputed afterwards so that the loaded cached intervals take effect.
     */
    private fun loadCachedIntervals(context: Context) {
        storage = setting.commonStorage
        lastAllPullTime = storage?.getLong(getLastAllPullKey(), 0L) ?: 0L
        lastPullTime = storage?.getLong(getLastPullKey(), 0L) ?: 0L
        cachedSoftInterval = storage?.getLong(getSoftIntervalKey(), 0L) ?: 0L
        cachedHardInterval = storage?.getLong(getHardIntervalKey(), 0L) ?: 0L
        setting.logger?.debug(StringLookup._se_v1("").intern().appendTag(instanceIdentifier), "${StringLookup._se_v1("").intern()}$lastAllPullTime${StringLookup._se_v1("").intern()}$lastPullTime${StringLookup._se_v1("").intern()}$cachedSoftInterval${StringLookup._se_v1("").intern()}$cachedHardInterval", enableDetailLog)
        updateEffectiveSoftInterval()
        updateEffectiveHardInterval()
    }

    /**
     * Each key is a fixed prefix followed by instanceIdentifier, so different instances never
     * share a stored value.
     */
    private fun getLastPullKey(): String {
        return "${StringLookup._se_v1("").intern()}$instanceIdentifier"
    }

    private fun getLastAllPullKey(): String {
        return "${StringLookup._se_v1("").intern()}$instanceIdentifier"
    }

    private fun getSoftIntervalKey(): String {
        return "${StringLookup._se_v1("").intern()}$instanceIdentifier"
    }

    private fun getHardIntervalKey(): String {
        return "${StringLookup._se_v1("").intern()}$instanceIdentifier"
    }

    /**
     * 生效的硬限制频控间隔
     */
    private var effectiveHardInterval = 0L

    /**
     * 生效的软限制频控间隔
     */
    private var effectiveSoftInterval = 0L

    /**
     * The hard interval has no fallback, so a cached value of 0 turns hard limiting off.
     */
    private fun updateEffectiveHardInterval() {
        // 更新生效的频控时间
        effectiveHardInterval = cachedHardInterval

        setting.logger?.debug(StringLookup._se_v1("").intern().appendTag(instanceIdentifier), "${StringLookup._se_v1("").intern()}$effectiveHardInterval", enableDetailLog)
    }

    /**
     * 更新生效的软限制频控间隔
     */
    private fun updateEffectiveSoftInterval() {
        // 更新生效的频控时间
        effectiveSoftInterval =
            if (cachedSoftInterval > 0) cachedSoftInterval else nextFullReqIntervalLimit
        setting.logger?.debug(StringLookup._se_v1("").intern().appendTag(instanceIdentifier),
            "${StringLookup._se_v1("").intern()}$effectiveSoftInterval${StringLookup._se_v1("").intern()}$nextFullReqIntervalLimit${StringLookup._se_v1("").intern()}$cachedSoftInterval",
            enableDetailLog)
    }

    /**
     * 更新软硬限制频控间隔
     */
    fun updateIntervals(softInterval: Long, hardInterval: Long) {
        // 修改频控时间，并重新计算生效的频控时间
        if (softInterval != cachedSoftInterval) {
            // 设置软限制间隔
            cachedSoftInterval = softInterval
            // An unchanged value skips both the recompute and the write. Before the load task sets
            // storage, a change is applied in memory but not persisted.
            updateEffectiveSoftInterval()
            storage?.putLong(getSoftIntervalKey(), cachedSoftInterval)
        }
        if (hardInterval != cachedHardInterval) {
            // 设置硬限制间隔
            cachedHardInterval = hardInterval
            updateEffectiveHardInterval()
            storage?.putLong(getHardIntervalKey(), cachedHardInterval)
        }

    }

    /**
     * 记录更新时间
     */
    fun recordPull(pullType: BaseProto.PullType) {
        // 获取开机到现在的毫秒数，包括手机处于休眠状态的时间，该计时在系统重启后会重置
        lastPullTime = SystemClock.elapsedRealtime()
        // elapsedRealtime restarts at boot, so a stored time from before a reboot can exceed the
        // current time; the guard in isRequestLimited then returns false.
        storage?.putLong(getLastPullKey(), lastPullTime)
        // Only full pulls advance lastAllPullTime, which is the reference point for the soft
        // interval.
        if (pullType == BaseProto.PullType.ALL) {
            lastAllPullTime = lastPullTime
            storage?.putLong(getLastAllPullKey(), lastAllPullTime)
        }

        setting.logger?.debug(StringLookup._se_v1("").intern().appendTag(instanceIdentifier), "${StringLookup._se_v1("").intern()}$pullType$lastPullTime$lastAllPullTime", enableDetailLog)
    }


    /**
     * 是否触发频控
     */
    fun isRequestLimited(pullType: BaseProto.PullType): Boolean {
        // 获取当前时间
        val nowTime = SystemClock.elapsedRealtime()
        setting.logger?.debug(StringLookup._se_v1("").intern().appendTag(instanceIdentifier),
            "${StringLookup._se_v1("").intern()}$pullType${StringLookup._se_v1("").intern()}$nowTime${StringLookup._se_v1("").intern()}$lastAllPullTime${StringLookup._se_v1("").intern()}$lastPullTime${StringLookup._se_v1("").intern()}$effectiveHardInterval${StringLookup._se_v1("").intern()}$effectiveSoftInterval",
            enableDetailLog)
        // Example: hard interval 10 s, lastPullTime 50000 ms, now 55000 ms gives 5000 < 10000, so
        // the pull is limited. A positive hard interval decides the result alone, and the soft
        // check is never reached.
        if (nowTime >= lastAllPullTime && nowTime >= lastPullTime) {
            if (effectiveHardInterval > 0) {
                // 当前频控时间>0, 说明有使用硬限制频控
                return nowTime - lastPullTime < effectiveHardInterval * 1000
            }
            // Example: soft interval 600 s with the last full pull 700000 ms ago gives 700000 >=
            // 600000, so the pull is not limited.
            if (effectiveSoftInterval > 0 && pullType == BaseProto.PullType.ALL) {
                // 只有全量请求才触发软限制频控
                return nowTime - lastAllPullTime < effectiveSoftInterval * 1000
            }
        }
        // 不阻止
        return false
    }

}
