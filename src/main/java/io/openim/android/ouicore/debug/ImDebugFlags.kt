/*
 * Keeps debug switches as volatile in-memory flags mirrored into a private SharedPreferences file.
 * loadFromPersistedPrefs copies the stored values into the flags and must run before they reflect
 * earlier sessions. Each setter updates its field at once and writes the preference asynchronously
 * through apply(). The conversation-list failure switch is one-shot:
 * consumeSimulateConversationListFetchFailure reports it once and turns it off.
 * isSimulatedConvListFetchError then recognises the resulting fake error by its code and message.
 */
package io.openim.android.ouicore.debug

import android.content.Context

import apkmanager.stringen.v1.StringLookup

/**
 * 调试开关（聊天文本超链日志等），持久化在 SharedPreferences 中。
 */
object ImDebugFlags {
    private const val PREFS = ""
    private const val KEY_CHAT_TEXT_LINK_LOG = ""
    private const val KEY_SIMULATE_CONV_LIST_FETCH_FAIL = ""
    private const val KEY_GLIDE_LOG = ""
    private const val KEY_GROUP_HISTORY_RAW_LOG = ""
    private const val KEY_GROUP_HISTORY_DIAG_FILE = ""

    /** 模拟会话列表拉取失败时使用的错误码与错误信息。 */
    const val SIMULATED_CONV_LIST_FETCH_ERROR_CODE = 10_001
    const val SIMULATED_CONV_LIST_FETCH_ERROR_MSG = ""

    /**
     * Volatile so a toggle made on one thread is visible to readers on other threads without
     * locking.
     */
    @Volatile
    var chatTextLinkLogEnabled: Boolean = false

    @Volatile
    var simulateConversationListFetchFailure: Boolean = false

    @Volatile
    var glideLogEnabled: Boolean = false

    @Volatile
    var groupHistoryRawLogEnabled: Boolean = false

    @Volatile
    var groupHistoryDiagFileEnabled: Boolean = false

    fun loadFromPersistedPrefs(context: Context) {
        val prefs = context.applicationContext.getSharedPreferences(StringLookup._se_v1("").intern(), Context.MODE_PRIVATE)
        // Missing keys default to false, so with nothing stored every switch starts off.
        simulateConversationListFetchFailure = prefs.getBoolean(StringLookup._se_v1("").intern(), false)
        chatTextLinkLogEnabled = prefs.getBoolean(StringLookup._se_v1("").intern(), false)
        glideLogEnabled = prefs.getBoolean(StringLookup._se_v1("").intern(), false)
        groupHistoryRawLogEnabled = prefs.getBoolean(StringLookup._se_v1("").intern(), false)
        groupHistoryDiagFileEnabled = prefs.getBoolean(StringLookup._se_v1("").intern(), false)
    }

    fun setSimulateConversationListFetchFailure(context: Context, enabled: Boolean) {
        // The field changes before the write is queued, so readers see the new value even while
        // apply() has not yet reached disk.
        simulateConversationListFetchFailure = enabled
        context.applicationContext
            .getSharedPreferences(StringLookup._se_v1("").intern(), Context.MODE_PRIVATE)
            .edit()
            .putBoolean(StringLookup._se_v1("").intern(), enabled)
            .apply()
    }

    fun setGlideLogEnabled(context: Context, enabled: Boolean) {
        glideLogEnabled = enabled
        context.applicationContext
            .getSharedPreferences(StringLookup._se_v1("").intern(), Context.MODE_PRIVATE)
            .edit()
            .putBoolean(StringLookup._se_v1("").intern(), enabled)
            .apply()
    }

    fun setGroupHistoryRawLogEnabled(context: Context, enabled: Boolean) {
        groupHistoryRawLogEnabled = enabled
        context.applicationContext
            .getSharedPreferences(StringLookup._se_v1("").intern(), Context.MODE_PRIVATE)
            .edit()
            .putBoolean(StringLookup._se_v1("").intern(), enabled)
            .apply()
    }

    fun setGroupHistoryDiagFileEnabled(context: Context, enabled: Boolean) {
        groupHistoryDiagFileEnabled = enabled
        context.applicationContext
            .getSharedPreferences(StringLookup._se_v1("").intern(), Context.MODE_PRIVATE)
            .edit()
            .putBoolean(StringLookup._se_v1("").intern(), enabled)
            .apply()
    }

    /**
     * Both parts must match: code 10001 with any other message, or with a null message, returns
     * false, as does the expected message with a different code.
     */
    fun isSimulatedConvListFetchError(code: Int, error: String?): Boolean =
        code == SIMULATED_CONV_LIST_FETCH_ERROR_CODE && error == StringLookup._se_v1("").intern()

    /** 消费一次模拟失败：读到后自动关闭。 */
    @Synchronized
    fun consumeSimulateConversationListFetchFailure(context: Context): Boolean {
        if (!simulateConversationListFetchFailure) return false
        // Goes through the setter rather than the field alone, so false is also persisted and the
        // simulated failure does not return after a restart.
        setSimulateConversationListFetchFailure(context, false)
        return true
    }

    fun setChatTextLinkLogEnabled(context: Context, enabled: Boolean) {
        chatTextLinkLogEnabled = enabled
        context.applicationContext
            .getSharedPreferences(StringLookup._se_v1("").intern(), Context.MODE_PRIVATE)
            .edit()
            .putBoolean(StringLookup._se_v1("").intern(), enabled)
            .apply()
    }
}
