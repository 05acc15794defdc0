/*
 * Turns IM SDK error codes and messages into short Toasts. toast logs the error, drops it when
 * shouldSuppressToast matches, then formatMessage returns either a string resource or a cleaned
 * raw message with the code appended. Raw text goes through sanitizeRawError, which keeps the
 * first line, cuts at the earliest stack marker and strips a leading prefix, before limitLength
 * caps it. Suppression of the network code also reads UserLogic's connectStatus from the app-level
 * ViewModel provider, so the same error can be shown or hidden depending on connection state at
 * call time.
 */
package io.openim.android.ouicore.im

import android.content.Context
import android.text.TextUtils
import android.widget.Toast
import apkmanager.stringen.v1.StringLookup
import io.openim.android.ouicore.R
import io.openim.android.ouicore.base.BaseApp
import io.openim.android.ouicore.base.appViewModelProvider
import io.openim.android.ouicore.ex.toast
import io.openim.android.ouicore.utils.XLog
import io.openim.android.ouicore.vm.UserLogic
import java.util.Locale

/**
 * Normalize SDK/native errors into short, user-readable Toasts on the IM surfaces.
 */
object ImErrorToast {
    /**
     * Cap in characters: a longer message keeps its first 77 characters and then gets the lookup
     * suffix appended.
     */
    private const val MAX_TOAST_LENGTH = 80
    private const val IM_NETWORK_ERROR_CODE = 10000
    private const val IM_RESOURCE_NOT_READY_CODE = 10004
    private const val IM_LOGIN_INCOMPLETE_CODE = 10009
    private const val IM_NOT_PEERS_FRIEND_CODE = 1303

    /**
     * `true` when the SDK message is an internal stack error that must not be
     * shown verbatim to end users.
     */
    fun isSdkInternalStackError(error: String?): Boolean {
        if (error.isNullOrBlank()) return false
        val s = error.lowercase(Locale.getDefault())
        // The check runs on the lowercased text, so a marker containing uppercase letters could
        // never match.
        return s.contains(StringLookup._se_v1("").intern()) ||
            s.contains(StringLookup._se_v1("").intern()) ||
            s.contains(StringLookup._se_v1("").intern())
    }

    /**
     * Writes a diagnostic log entry when [error] is an SDK internal stack error.
     */
    fun recordSdkStackErrorIfNeeded(source: String, code: Int, error: String?) {
        // Entries are written only when the message matches a stack marker. logError calls this
        // for every toast, so each such error is recorded once per toast call.
        if (!isSdkInternalStackError(error)) return
        ImConnDiagnosticLogger.write(
            StringLookup._se_v1("").intern(),
            StringLookup._se_v1("").intern(),
            StringLookup._se_v1("").intern() + source +
                StringLookup._se_v1("").intern() + code +
                StringLookup._se_v1("").intern() + error.orEmpty()
        )
    }

    fun toast(host: Any?, code: Int, error: String?) {
        // Logging runs before the suppression check, so suppressed errors still reach XLog and the
        // diagnostic log.
        logError(code, error)
        if (shouldSuppressToast(code, error)) return
        val message = formatMessage(code, error)
        // A Context host shows the Toast itself; any other host, including null, falls back to the
        // application instance.
        when (host) {
            is Context -> host.toast(message, Toast.LENGTH_LONG)
            else -> BaseApp.inst().toast(message, Toast.LENGTH_LONG)
        }
    }

    fun toast(host: Any?, error: String?) {
        // Code 0 means no code, so formatMessage omits the code suffix and uses the plain default
        // string.
        toast(host, 0, error)
    }

    fun formatMessage(code: Int, error: String?): String {
        // The not-friend case is checked first, matched either by code or by message text, and its
        // string resource carries no code.
        if (code == IM_NOT_PEERS_FRIEND_CODE || isNotPeersFriendError(error)) {
            return BaseApp.inst().getString(R.string.im_error_toast_not_peers_friend)
        }
        if (shouldUseFriendlyMessage(code, error)) {
            return friendlyMessage(code)
        }
        val sanitized = sanitizeRawError(error)
        // An error that sanitizes to nothing, such as whitespace only, falls back to the friendly
        // text for the code.
        if (sanitized.isNullOrEmpty()) {
            return friendlyMessage(code)
        }
        if (shouldUseFriendlyMessage(code, sanitized)) {
            return friendlyMessage(code)
        }
        // Example: 90 sanitized characters with code 500 are cut to 77 plus the suffix, then the
        // code, wrapped in the two lookup strings, is appended.
        return appendCode(limitLength(sanitized), code)
    }

    fun sanitize(error: String?): String? {
        return sanitizeRawError(error)
    }

    private fun sanitizeRawError(error: String?): String? {
        if (TextUtils.isEmpty(error)) return null
        // trim with it <= ' ' drops spaces and all ASCII control characters. The first line is
        // taken before the stack cut, so markers on later lines never matter.
        var s = error!!.trim { it <= ' ' }
        s = firstLine(s)
        s = cutBeforeStack(s)
        s = stripErrorPrefix(s)
        s = s.trim { it <= ' ' }
        return s.ifEmpty { null }
    }

    private fun shouldSuppressToast(code: Int, error: String?): Boolean {
        // Login-incomplete errors are never shown, whatever the message.
        if (code == IM_LOGIN_INCOMPLETE_CODE) {
            return true
        }
        // A network-code error is hidden while reconnecting or when its text matches a transient
        // marker; otherwise it still reaches the marker check below.
        if (code == IM_NETWORK_ERROR_CODE && shouldSuppressTransientNetworkToast(error)) {
            return true
        }
        if (TextUtils.isEmpty(error)) return false
        return error!!.contains(StringLookup._se_v1("").intern(), ignoreCase = true)
    }

    private fun shouldSuppressTransientNetworkToast(error: String?): Boolean {
        // The reconnect window suppresses the toast even when the message is empty.
        if (isReconnectWindow()) return true
        if (error.isNullOrEmpty()) return false
        val s = error.lowercase(Locale.getDefault())
        return s.contains(StringLookup._se_v1("").intern()) ||
            s.contains(StringLookup._se_v1("").intern()) ||
            s.contains(StringLookup._se_v1("").intern()) ||
            s.contains(StringLookup._se_v1("").intern()) ||
            s.contains(StringLookup._se_v1("").intern())
    }

    private fun isReconnectWindow(): Boolean {
        // Any failure while reading the ViewModel counts as not reconnecting, so the toast is
        // still shown.
        return try {
            val vm = BaseApp.inst().appViewModelProvider()
                .get(UserLogic::class.java)
            val status = vm.connectStatus.value
            status == UserLogic.ConnectStatus.CONNECTING ||
                status == UserLogic.ConnectStatus.CONNECT_ERR
        } catch (_: Throwable) {
            false
        }
    }

    private fun shouldUseFriendlyMessage(code: Int, error: String?): Boolean {
        if (code == IM_NETWORK_ERROR_CODE ||
            code == IM_RESOURCE_NOT_READY_CODE ||
            code == IM_NOT_PEERS_FRIEND_CODE ||
            isNotPeersFriendError(error)
        ) {
            return true
        }
        // With no text, a nonzero code uses the friendly with-code string. Code 0 falls through to
        // sanitizing, which returns null and again yields the friendly default.
        if (TextUtils.isEmpty(error)) return code != 0
        val s = error!!.lowercase(Locale.getDefault())
        // The first eleven markers match case-insensitively via the lowercased copy; the last
        // three test the original text and are case-sensitive.
        return s.contains(StringLookup._se_v1("").intern()) ||
            s.contains(StringLookup._se_v1("").intern()) ||
            s.contains(StringLookup._se_v1("").intern()) ||
            s.contains(StringLookup._se_v1("").intern()) ||
            s.contains(StringLookup._se_v1("").intern()) ||
            s.contains(StringLookup._se_v1("").intern()) ||
            s.contains(StringLookup._se_v1("").intern()) ||
            s.contains(StringLookup._se_v1("").intern()) ||
            s.contains(StringLookup._se_v1("").intern()) ||
            s.contains(StringLookup._se_v1("").intern()) ||
            s.contains(StringLookup._se_v1("").intern()) ||
            error.contains(StringLookup._se_v1("").intern()) ||
            error.contains(StringLookup._se_v1("").intern()) ||
            error.contains(StringLookup._se_v1("").intern())
    }

    private fun friendlyMessage(code: Int): String {
        val context = BaseApp.inst()
        // The network and not-ready strings take the code as a format argument; other nonzero
        // codes use the generic with-code string.
        return when (code) {
            IM_NETWORK_ERROR_CODE -> context.getString(R.string.im_error_toast_network, code)
            IM_RESOURCE_NOT_READY_CODE -> context.getString(R.string.im_error_toast_sdk_not_ready, code)
            IM_NOT_PEERS_FRIEND_CODE -> context.getString(R.string.im_error_toast_not_peers_friend)
            else -> if (code != 0) {
                context.getString(R.string.im_error_toast_default_with_code, code)
            } else {
                context.getString(R.string.im_error_toast_default)
            }
        }
    }

    private fun isNotPeersFriendError(error: String?): Boolean {
        if (TextUtils.isEmpty(error)) return false
        return error!!.contains(StringLookup._se_v1("").intern(), ignoreCase = true)
    }

    private fun appendCode(message: String, code: Int): String {
        // Code 0 or an empty message is returned unchanged.
        if (code == 0 || TextUtils.isEmpty(message)) return message
        return message + StringLookup._se_v1("").intern() + code + StringLookup._se_v1("").intern()
    }

    private fun firstLine(s: String): String {
        // A carriage return is searched only when there is no newline. For "a\r\nb" the cut falls
        // at the \n, and the trailing \r is then trimmed.
        var idx = s.indexOf('\n')
        if (idx < 0) idx = s.indexOf('\r')
        return if (idx >= 0) s.substring(0, idx).trim { it <= ' ' } else s
    }

    private fun cutBeforeStack(s: String): String {
        val markers = arrayOf(
            StringLookup._se_v1("").intern(),
            StringLookup._se_v1("").intern(),
            StringLookup._se_v1("").intern(),
            StringLookup._se_v1("").intern(),
            StringLookup._se_v1("").intern()
        )
        var cut = -1
        // Keeps the smallest index over all markers, so the text is cut at whichever marker
        // appears earliest; for example, hits at 12 and 5 cut at 5.
        for (m in markers) {
            val i = s.indexOf(m)
            if (i >= 0 && (cut < 0 || cut > i)) cut = i
        }
        return if (cut >= 0) s.take(cut).trim { it <= ' ' } else s
    }

    private fun stripErrorPrefix(s: String): String {
        return when {
            // Only the first matching prefix is removed, and the trimmed remainder is returned.
            s.startsWith(StringLookup._se_v1("").intern()) -> s.substring(7).trim { it <= ' ' }
            s.startsWith(StringLookup._se_v1("").intern()) -> s.substring(6).trim { it <= ' ' }
            s.startsWith(StringLookup._se_v1("").intern()) -> s.substring(6).trim { it <= ' ' }
            else -> s
        }
    }

    private fun limitLength(s: String): String {
        if (s.length <= MAX_TOAST_LENGTH) return s
        // Keeps the first 77 characters, then appends the lookup suffix.
        return s.substring(0, MAX_TOAST_LENGTH - 3) + StringLookup._se_v1("").intern()
    }

    private fun logError(code: Int, error: String?) {
        val message = StringLookup._se_v1("").intern() + code +
            StringLookup._se_v1("").intern() + (error ?: "")
        val tag = StringLookup._se_v1("").intern()
        XLog.e(tag, message)
        // The log tag doubles as the source field of the diagnostic entry.
        recordSdkStackErrorIfNeeded(tag, code, error)
    }
}
