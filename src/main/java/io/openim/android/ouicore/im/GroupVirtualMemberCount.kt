/*
 * Chooses a group's displayed member count, using a cache filled in the background. prefetch runs
 * at most one fetch per group at a time on a single worker thread, caches the result and calls
 * back on the main thread. display only reads the cache.
 */
package io.openim.android.ouicore.im

import android.os.Handler
import android.os.Looper
import io.openim.android.ouicore.utils.XLog
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.Executors

/**
 * 群的展示人数：服务端为群配置了虚拟人数时展示它，否则展示真实人数。
 * 取数方法 [fetchVirtualCount] 由上层网络模块注入（阻塞调用，在后台线程执行）。
 */
object GroupVirtualMemberCount {
    @Volatile
    var fetchVirtualCount: ((String) -> Int)? = null

    private val cache = ConcurrentHashMap<String, Int>()
    private val loading = ConcurrentHashMap.newKeySet<String>()
    private val executor = Executors.newSingleThreadExecutor()
    private val mainHandler = Handler(Looper.getMainLooper())

    /**
     * Missing or non-positive cached values fall back: cached 0 with realCount 12 shows 12, while
     * cached 500 shows 500.
     */
    fun display(groupId: String?, realCount: Int): Int =
        groupId?.let { cache[it] }?.takeIf { it > 0 } ?: realCount

    /** 未缓存时在后台取一次，取到后在主线程回调 [onLoaded]。 */
    fun prefetch(groupId: String?, onLoaded: () -> Unit) {
        if (groupId.isNullOrEmpty() || cache.containsKey(groupId)) return
        val fetch = fetchVirtualCount ?: return
        // add returns false while the same group is already loading, so repeated calls during a
        // fetch do nothing.
        if (!loading.add(groupId)) return
        executor.execute {
            try {
                cache[groupId] = fetch(groupId)
                mainHandler.post(onLoaded)
            } catch (e: Exception) {
                // A failed fetch caches nothing and skips onLoaded, so a later prefetch tries
                // again.
                XLog.w(e.message)
            } finally {
                loading.remove(groupId)
            }
        }
    }

    fun clearCache() {
        // Leaves loading alone, so a fetch already running still writes its result afterwards.
        cache.clear()
    }
}
