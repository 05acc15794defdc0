/*
 * Holds the login session and persists it. cache writes it as JSON to shared preferences under one
 * key. resolve prefers the copy already on BaseApp and reads preferences only when that copy is
 * null.
 */
package io.openim.android.ouicore.entity

import android.content.Context
import io.openim.android.ouicore.base.BaseApp
import io.openim.android.ouicore.net.bage.GsonHel
import io.openim.android.ouicore.utils.SharedPreferencesUtil

/**
 * 登录凭证：IM 用户与 token、业务接口 token 及展示信息。登录成功后 [cache] 到本地，下次启动由 [resolve] 恢复。
 */
class LoginCertificate {
    var userID: String? = null
    var imToken: String? = null
    var chatToken: String? = null
    var nickname: String? = null
    var faceURL: String? = null

    fun cache(context: Context) {
        SharedPreferencesUtil.get(context).setCache(CACHE_KEY, GsonHel.toJson(this))
    }

    companion object {
        private const val CACHE_KEY = "login_certificate"

        /**
         * Absent or whitespace-only stored text gives null without reaching the JSON parser.
         */
        fun getCache(context: Context): LoginCertificate? =
            SharedPreferencesUtil.get(context).getString(CACHE_KEY)
                ?.takeIf { it.isNotBlank() }
                ?.let { GsonHel.fromJson(it, LoginCertificate::class.java) }

        /** 内存中的凭证，没有时从缓存恢复并放回 [BaseApp.loginCertificate]。 */
        fun resolve(context: Context): LoginCertificate? {
            val app = BaseApp.inst()
            app.loginCertificate?.let { return it }
            // On a cache miss BaseApp is left as it was and null is returned.
            return getCache(context)?.also { app.loginCertificate = it }
        }

        /**
         * Removes only the stored copy; BaseApp.loginCertificate is untouched, so resolve keeps
         * returning it until that is cleared too.
         */
        fun clear() {
            SharedPreferencesUtil.remove(BaseApp.inst(), CACHE_KEY)
        }
    }
}
