/*
 * Keeps the logged-in user in a StateFlow backed by a JSON string in MMKV, so observers see
 * changes and the value survives a process restart. The single instance reads the stored JSON in
 * its initializer. Setting user updates the flow first and then writes or removes the stored
 * entry, and clear does the same. The companion also keeps one process-wide send timestamp, which
 * canSendMsg uses to throttle outgoing messages.
 */
package com.telrotro.shybase.cache

import apkmanager.stringen.v1.StringLookup

import com.telrotro.shybase.R
import com.telrotro.shybase.model.MineUseInfo
import com.telrotro.shybase.utils.MMKVUtil
import com.telrotro.shybase.utils.json
import com.telrotro.shybase.utils.showToast

import io.openim.android.ouicore.base.BaseApp
import io.openim.android.ouicore.utils.XLog

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString

/**
 * 当前登录用户信息缓存
 *
 * 通过 `UserCache.getInstance().user` 读取当前用户信息。
 */
class UserCache private constructor() {
    /**
     * Starts as null and is filled from storage in init, so the cached user is available as soon
     * as instance is first touched.
     */
    private val _userFlow = MutableStateFlow<MineUseInfo?>(null)
    val userFlow: StateFlow<MineUseInfo?> = _userFlow.asStateFlow()

    /**
     * A missing or blank stored string leaves the user null. A decode failure is logged and also
     * leaves null, but the stored string is not removed.
     */
    init {
        MMKVUtil.getString(StringLookup._se_v1("").intern(), "").let {
            if (!it.isNullOrBlank()) {
                try {
                    if (it.isNotBlank()) {
                        _userFlow.value = try {
                            json.decodeFromString<MineUseInfo>(it)
                        } catch (e: Exception) {
                            XLog.e(e)
                            null
                        }
                    }
                } catch (e: Exception) {
                    XLog.e(e)
                }
            }
        }
    }

    fun clear() {
        _userFlow.value = null
        MMKVUtil.remove(StringLookup._se_v1("").intern())
    }

    /**
     * Setting null removes the stored entry. If encoding a non-null user throws, an empty string
     * is stored instead, which init later reads as no user.
     */
    var user: MineUseInfo?
        get() = _userFlow.value
        set(value) {
            _userFlow.value = value
            val key = StringLookup._se_v1("").intern()
            if (value == null) {
                MMKVUtil.remove(key)
            } else {
                val jsonStr = try {
                    json.encodeToString(value)
                } catch (e: Exception) {
                    XLog.e(e)
                    ""
                }
                MMKVUtil.put(key, jsonStr)
            }
        }

    companion object {
        private const val KEY_USER_INFO = ""

        // 最后发送消息的时间戳
        private var lastSendMsgTime = 0L

        /**
         * Synchronized lazy creation makes the constructor, and with it the disk read in init, run
         * at most once.
         */
        val instance: UserCache by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { UserCache() }

        /**
         * 检查用户是否可以发送消息（频率限制）
         * @return true 如果可以发送消息，false 如果被频率限制
         */
        fun canSendMsg(): Boolean {
            // lastSendMsgTime lives in the companion, not on the user, so clear and user changes
            // do not reset it. The very first call in a process always passes and records the
            // time.
            val currentTime = System.currentTimeMillis()

            // 如果是第一次发送消息，直接通过
            if (lastSendMsgTime == 0L) {
                lastSendMsgTime = currentTime
                return true
            }

            // 如果用户被屏蔽消息，不受频率限制
            val user = instance.user
            if (user?.is_block_msg != 0 || instance.user?.is_block_msg != 0) {
                lastSendMsgTime = currentTime
                return true
            }

            // 普通用户需要检查发送频率
            val canSend = (currentTime - lastSendMsgTime) > 5000 // 5秒内只能发送一条消息

            // The gap must be strictly greater than 5000 ms. For example, after a send at 1000, a
            // call at 6000 is rejected (gap 5000) and a call at 6001 passes. Only successful calls
            // move the stamp, so rejected taps do not extend the wait.
            if (canSend) {
                lastSendMsgTime = currentTime
            } else {
                // A rejection shows a toast through the application context and leaves
                // lastSendMsgTime unchanged.
                showToast(
                    BaseApp.inst().getString(R.string.user_msg_too_fast)
                )
            }

            return canSend
        }
    }
}
