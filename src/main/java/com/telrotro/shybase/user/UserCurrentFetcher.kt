/*
 * Fetches the logged-in user's profile through MineRepository and stores it in UserCache; refresh
 * runs the same work as a fire-and-forget coroutine on the IO dispatcher.
 */
package com.telrotro.shybase.user

import com.telrotro.shybase.cache.UserCache
import com.telrotro.shybase.model.MineUseInfo
import com.telrotro.shybase.repository.MineRepository
import io.openim.android.ouicore.utils.XLog
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

/** 重新拉取当前登录用户的资料并写入 [UserCache]。 */
object UserCurrentFetcher {
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    /** 拉取并更新缓存；失败时返回 null，缓存保持不变。 */
    suspend fun refreshSync(): MineUseInfo? =
        try {
            // also runs only after getUserInfo returns, so a thrown error leaves the cache
            // untouched.
            MineRepository.getUserInfo().also { UserCache.instance.user = it }
        } catch (e: Exception) {
            XLog.e(e)
            null
        }

    /** 在后台刷新。 */
    fun refresh() {
        scope.launch { refreshSync() }
    }
}
