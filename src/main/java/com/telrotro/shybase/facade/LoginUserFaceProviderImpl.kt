/*
 * Answers ouicore's questions about the logged-in user from UserCache, reading the cached user on
 * every call.
 */
package com.telrotro.shybase.facade

import com.telrotro.shybase.cache.UserCache
import com.telrotro.shybase.model.avatarDisplayUrl
import com.telrotro.shybase.model.isSystemUser
import io.openim.android.ouicore.facade.LoginUserFaceProvider

/**
 * 基于 [UserCache] 提供当前登录用户头像与系统账号判定。
 */
internal object LoginUserFaceProviderImpl : LoginUserFaceProvider {
    override fun currentLoginFaceUrl(): String? {
        val u = UserCache.instance.user ?: return null
        // A blank display URL becomes null, the same result as having no cached user.
        return u.avatarDisplayUrl().takeIf { it.isNotBlank() }
    }

    /**
     * Called on a possibly null user, so the isSystemUser extension must accept a null receiver.
     */
    override fun isSystemUser(): Boolean =
        UserCache.instance.user.isSystemUser()
}
