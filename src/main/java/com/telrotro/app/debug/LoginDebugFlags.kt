/*
 * Holds login-related debug switches: two volatile in-memory flags, plus a one-shot
 * SharedPreferences marker that scheduleSplashServerErrorOnce sets and
 * consumeSplashServerErrorOnce clears.
 */
package com.telrotro.app.debug

import android.content.Context
import apkmanager.stringen.v1.StringLookup

/** 调试：登录页模拟 IM 登录失败 / 启动异常跳登录时的错误页。 */
object LoginDebugFlags {
    private val PREFS = StringLookup._se_v1("").intern()
    private val KEY_SIMULATE_SPLASH_SERVER_ERROR_ONCE = StringLookup._se_v1("").intern()

    /**
     * Volatile and not persisted here, so it starts as false in each new process.
     */
    @Volatile
    var simulateImLoginFailure: Boolean = false

    @Volatile
    var simulateImSdkStackError: Boolean = false

    fun scheduleSplashServerErrorOnce(context: Context) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
            .edit()
            .putBoolean(KEY_SIMULATE_SPLASH_SERVER_ERROR_ONCE, true)
            .apply()
    }

    /** 返回 true 表示消费了本次「启动异常一次性」标记。 */
    fun consumeSplashServerErrorOnce(context: Context): Boolean {
        val prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
        if (!prefs.getBoolean(KEY_SIMULATE_SPLASH_SERVER_ERROR_ONCE, false)) return false
        // commit writes synchronously, so the marker is gone from storage before true is returned,
        // and a second call returns false.
        prefs.edit().remove(KEY_SIMULATE_SPLASH_SERVER_ERROR_ONCE).commit()
        return true
    }
}
