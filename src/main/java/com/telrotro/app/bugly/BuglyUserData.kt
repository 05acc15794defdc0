/*
 * Reports caught errors to Bugly and attaches user identity to its reports, logging each step
 * through XLog. Both postException variants log a warning, build an extra message with
 * BuglyCatchReporter.buildExtraMsg and pass it to BuglyCatchReporter.report, catching and logging
 * any Exception raised along the way. putFromUserInfo and updateLoginAttemptAccount both go
 * through updateUserId before writing user data fields, so whichever of them runs last sets the
 * user ID.
 */
package com.telrotro.app.bugly

import android.content.Context
import apkmanager.stringen.v1.StringLookup
import com.telrotro.shybase.bugly.BuglyCatchReporter
import com.tencent.bugly.library.Bugly
import io.openim.android.ouicore.utils.XLog
import io.openim.android.sdk.models.UserInfo

object BuglyUserData {

    private const val KEY_USER_ID = ""

    private const val KEY_NICKNAME = ""

    private const val KEY_PHONE = ""

    /**
     * Returns null for a null or blank account. Otherwise it trims the account and, when the
     * trimmed area code minus a looked-up prefix is non-blank, joins area code and account with a
     * looked-up separator.
     */
    private fun normalizeLoginAccount(areaCode: String?, account: String?): String? {
        val rawAccount = account?.trim() ?: return null
        if (rawAccount.isBlank()) return null

        // A null area code becomes empty, so the trimmed account is returned on its own.
        val normalizedAreaCode = areaCode
            ?.trim()
            .orEmpty()
            .removePrefix(StringLookup._se_v1("").intern())

        return if (normalizedAreaCode.isBlank()) {
            rawAccount
        } else {
            normalizedAreaCode + StringLookup._se_v1("").intern() + rawAccount
        }
    }

    @JvmOverloads
    fun postException(
        category: Int,
        errorType: String,
        errorMsg: String,
        stack: String,
        extraInfo: Map<String, String>? = null
    ) {
        val tag = StringLookup._se_v1("").intern()
        val logPrefix = StringLookup._se_v1("").intern()
        val stackKey = StringLookup._se_v1("").intern()
        try {
            XLog.w(
                tag,
                logPrefix + category + StringLookup._se_v1("").intern() + errorType +
                    StringLookup._se_v1("").intern() + errorMsg
            )

            val extraMsg = buildString {
                // Later entries overwrite earlier ones with the same key, so extraInfo can replace
                // the category entry, and a non-blank stack replaces any extraInfo entry under the
                // stack key.
                val map = LinkedHashMap<String, Any>()
                map[StringLookup._se_v1("").intern()] = category
                extraInfo?.forEach { (k, v) -> map[k] = v }
                if (stack.isNotBlank()) map[stackKey] = stack
                append(
                    BuglyCatchReporter.buildExtraMsg(
                        errorType.ifBlank { StringLookup._se_v1("").intern() },
                        map
                    )
                )
            }

            // A blank errorMsg falls back to errorType as the reported message.
            BuglyCatchReporter.report(errorMsg.ifBlank { errorType }, extraMsg)
        } catch (e: Exception) {
            XLog.e(tag, StringLookup._se_v1("").intern(), e)
        }
    }

    /**
     * errorType defaults to the throwable's class name and errorMsg to its message or an empty
     * string. JvmOverloads lets Java callers pass only the throwable.
     */
    @JvmOverloads
    fun postException(
        throwable: Throwable?,
        errorType: String = throwable?.javaClass?.name ?: StringLookup._se_v1("").intern(),
        errorMsg: String = throwable?.message ?: "",
        extraInfo: Map<String, String>? = null
    ) {
        val tag = StringLookup._se_v1("").intern()
        val logPrefix = StringLookup._se_v1("").intern()
        try {
            // A null throwable returns here without logging or reporting.
            if (throwable == null) return
            XLog.w(tag, logPrefix + errorType + StringLookup._se_v1("").intern() + errorMsg)

            // errorType and errorMsg are joined into the first argument, and extraInfo is passed
            // as is, even when null.
            val extraMsg = BuglyCatchReporter.buildExtraMsg(
                errorType + StringLookup._se_v1("").intern() + errorMsg,
                extraInfo
            )

            BuglyCatchReporter.report(throwable, extraMsg)
        } catch (e: Exception) {
            XLog.e(tag, StringLookup._se_v1("").intern(), e)
        }
    }

    fun putFromUserInfo(context: Context?, user: UserInfo?) {
        // Logging runs before the null check, so a null user logs "null" for each field.
        XLog.d(
            StringLookup._se_v1("").intern(),
            StringLookup._se_v1("").intern() + user?.userID +
                StringLookup._se_v1("").intern() + user?.nickname +
                StringLookup._se_v1("").intern() + user?.phoneNumber
        )
        if (context == null || user == null) return
        // updateUserId ignores a null or blank userID, while the fields below still store empty
        // strings for null values.
        updateUserId(context, user.userID)
        try {
            Bugly.putUserData(context, StringLookup._se_v1("").intern(), user.userID ?: "")
            Bugly.putUserData(context, StringLookup._se_v1("").intern(), user.nickname ?: "")
            Bugly.putUserData(context, StringLookup._se_v1("").intern(), user.phoneNumber ?: "")
        } catch (_: Exception) {
            // Bugly userData 写入失败不影响主流程
        }
    }

    fun updateLoginAttemptAccount(context: Context?, areaCode: String?, account: String?) {
        val logPrefix = StringLookup._se_v1("").intern()
        // A null or blank account returns before the context check, so nothing is logged or
        // stored.
        val accountLabel = normalizeLoginAccount(areaCode, account) ?: return
        if (context == null) return

        // The normalized account becomes the Bugly user ID and is also stored as a user data
        // field.
        updateUserId(context, accountLabel)
        try {
            Bugly.putUserData(context, StringLookup._se_v1("").intern(), accountLabel)
            XLog.d(StringLookup._se_v1("").intern(), logPrefix + accountLabel)
        } catch (_: Exception) {
        }
    }

    fun updateUserId(context: Context?, userId: String?) {
        val logPrefix = StringLookup._se_v1("").intern()
        // A null or blank ID or a null context leaves the Bugly user ID unchanged.
        if (userId.isNullOrBlank() || context == null) return
        try {
            Bugly.updateUserId(context, userId)
            XLog.d(StringLookup._se_v1("").intern(), logPrefix + userId)
        } catch (_: Exception) {
            // 失败不影响主流程
        }
    }
}
