/*
 * Answers whether a uid belongs to a system account. Confirmed uids stay in a concurrent set until
 * clear.
 */
package com.telrotro.shybase.user

import com.telrotro.shybase.cache.UserCache
import com.telrotro.shybase.model.isSystemUser
import java.util.concurrent.ConcurrentHashMap

/**
 * 系统账号判定：记住已确认是系统账号的 uid（来自当前登录用户的资料），会话结束时 [clear]。
 */
object SystemUserManager {
    private val systemUids = ConcurrentHashMap.newKeySet<String>()

    fun isSystemUser(uid: String?): Boolean {
        if (uid.isNullOrBlank()) return false
        if (uid in systemUids) return true
        // Only the logged-in user can be newly confirmed. Any other uid not already in the set
        // returns false, and negative answers are not cached.
        val me = UserCache.instance.user ?: return false
        if (me.uid == uid && me.isSystemUser()) {
            systemUids.add(uid)
            return true
        }
        return false
    }

    fun clear() {
        systemUids.clear()
    }
}
