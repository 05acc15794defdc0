/*
 * Turns call outcomes into custom chat messages with content type 901, reads such messages and an
 * older local call-history form back into CallRecordPayload, and builds the text shown for them.
 * reportCallRecord builds a payload with fromCallHistory, nests it in a map, serializes it and
 * sends it, and falls back to insertLocalFallback when the send fails. parse picks parse901 or
 * parseLegacy by content type, and both derive state and text through mapLegacyIntState or
 * resolveState and buildMsg. REPORTED_KEYS is shared across the process and blocks a second report
 * for the same key until clearReportedKeys empties it.
 */
package io.openim.android.ouicore.im

import android.text.TextUtils
import apkmanager.stringen.v1.H7f96fc5e
import io.openim.android.ouicore.R
import io.openim.android.ouicore.base.BaseApp
import io.openim.android.ouicore.entity.CallHistory
import io.openim.android.ouicore.entity.CallRecordPayload
import io.openim.android.ouicore.logs.CallSessionLog
import io.openim.android.ouicore.net.bage.GsonHel
import io.openim.android.ouicore.utils.Constants
import io.openim.android.ouicore.utils.TimeUtil
import io.openim.android.ouicore.utils.XLog
import io.openim.android.sdk.OpenIMClient
import io.openim.android.sdk.models.OfflinePushInfo
import io.openim.android.sdk.models.SignalingInfo
import org.json.JSONObject
import java.util.Collections
import java.util.HashMap
import java.util.HashSet

/**
 * 通话记录编解码与上报。
 * 自定义消息类型 901。
 */
public object CallRecordHelper {
    public const val STATE_HANGUP: String = ""
    public const val STATE_REJECT: String = ""
    public const val STATE_CANCEL: String = ""
    public const val STATE_NO_ANSWER: String = ""
    public const val STATE_TIMEOUT: String = ""

    /**
     * Keys already reported in this process. add returns false for a key already present, so
     * reportCallRecord checks and records a key in one step, and the synchronized wrapper
     * serializes add and clear across threads.
     */
    private val REPORTED_KEYS = Collections.synchronizedSet(HashSet<String>())

    /** 发送失败时插入本地存储，成功后通过 InsertMsg 通知刷新。 */
    @JvmStatic
    private fun insertLocalFallback(msg: io.openim.android.sdk.models.Message, recvId: String?, senderId: String?) {
        // The string result of the local insert is ignored, and the callback only posts InsertMsg
        // so listeners reload. Receiver and sender ids are passed through unchanged.
        io.openim.android.sdk.OpenIMClient.getInstance()
            .messageManager.insertSingleMessageToLocalStorage(
                SafeOnBase.bindGlobal({ _: String? ->
                    io.openim.android.ouicore.event.FlowEvent.postImApp(
                        io.openim.android.ouicore.event.ImAppEvent.InsertMsg
                    )
                    Unit
                }), msg, recvId, senderId
            )
    }

    /**
     * Maps numeric state codes from older payloads to state strings. Codes 0, 1, 2 and 4 each have
     * their own branch, and every other value, including 3 and negatives, takes the default.
     */
    @JvmStatic
    private fun mapLegacyIntState(state: Int): String {
        return when (state) {
            0 ->
                H7f96fc5e._se_v1("")

            1 ->
                H7f96fc5e._se_v1("")

            2 ->
                H7f96fc5e._se_v1("")

            4 ->
                H7f96fc5e._se_v1("")

            else ->
                H7f96fc5e._se_v1("")
        }
    }

    /**
     * The fields may sit under a nested object or directly on the root. When the nested object is
     * missing, the root itself is read, so flat payloads also parse.
     */
    @JvmStatic
    private fun parse901(root: JSONObject): CallRecordPayload {
        var body = root.optJSONObject(H7f96fc5e._se_v1(""))
        if (body == null) {
            body = root
        }
        val record = CallRecordPayload()
        record.duration = parseDurationSeconds(body)
        record.state = parseStateString(body)
        record.type = body.optString(H7f96fc5e._se_v1(""), H7f96fc5e._se_v1(""))
        record.msg = body.optString(H7f96fc5e._se_v1(""), "")
        record.roomID = body.optString(H7f96fc5e._se_v1(""), "")
        // A payload without stored text gets text rebuilt from its parsed state and duration, so
        // the text matches the state.
        if (TextUtils.isEmpty(record.msg)) {
            record.msg = buildMsg(record.state, record.duration)
        }
        return record
    }

    /** 时长可能是毫秒也可能是秒，超过 86400 视为毫秒，统一转为秒。 */
    @JvmStatic
    private fun parseDurationSeconds(body: JSONObject): Long {
        // Example: a raw value of 125 stays 125 seconds, while 125000 is above 86400 and becomes
        // 125.
        val raw = body.optLong(H7f96fc5e._se_v1(""), 0L)
        return if (raw > 86400L) raw / 1000L else raw
    }

    /**
     * Unlike parse901, returns null when the nested object is missing. The duration is always read
     * as milliseconds and truncated, so 125999 becomes 125. The text is always rebuilt, and any
     * stored text is ignored.
     */
    @JvmStatic
    private fun parseLegacy(root: JSONObject): CallRecordPayload? {
        val body = root.optJSONObject(H7f96fc5e._se_v1("")) ?: return null
        val record = CallRecordPayload()
        val raw = body.optLong(H7f96fc5e._se_v1(""), 0L)
        record.duration = raw / 1000L
        record.type = body.optString(H7f96fc5e._se_v1(""), H7f96fc5e._se_v1(""))
        record.state = resolveState(
            body.optBoolean(H7f96fc5e._se_v1(""), false),
            body.optInt(H7f96fc5e._se_v1(""), 0)
        )
        record.msg = buildMsg(record.state, record.duration)
        return record
    }

    @JvmStatic
    private fun parseStateString(body: JSONObject): String {
        // opt keeps the raw type. A non-empty string is used as is, and a number goes through
        // mapLegacyIntState, where toInt truncates fractions. Missing values, empty strings and
        // other types take the default state.
        val raw = body.opt(H7f96fc5e._se_v1(""))
        if (raw is String && !TextUtils.isEmpty(raw)) {
            return raw
        }
        return if (raw is Number) mapLegacyIntState(raw.toInt()) else H7f96fc5e._se_v1("")
    }

    /**
     * 按状态构建展示文案，接通状态显示时长。
     */
    @JvmStatic
    public fun buildMsg(state: String?, durationSeconds: Long): String {
        // Compares the state against each known state in order, and the first match wins. A null
        // or unrecognised state falls through to the no-response text.
        return when {
            H7f96fc5e._se_v1("") == state ->
                BaseApp.inst().getString(R.string.call_record_duration_fmt, formatDuration(durationSeconds))

            H7f96fc5e._se_v1("") == state ->
                BaseApp.inst().getString(R.string.cancelled)

            H7f96fc5e._se_v1("") == state ->
                BaseApp.inst().getString(R.string.ot_refuses)

            H7f96fc5e._se_v1("") == state ->
                BaseApp.inst().getString(R.string.call_record_timeout)

            else ->
                BaseApp.inst().getString(R.string.call_record_no_response)
        }
    }

    /**
     * 生成通话记录 roomID：已带前缀则直接使用，否则以前缀拼接发起时间（秒）。
     */
    @JvmStatic
    public fun buildRecordRoomId(info: SignalingInfo?): String {
        // Without an invitation the result is empty, and reportCallRecord treats an empty key as
        // not reportable.
        if (info == null || info.invitation == null) {
            return ""
        }
        val roomId = info.invitation.roomID
        val prefix = H7f96fc5e._se_v1("")
        if (!TextUtils.isEmpty(roomId) && roomId.startsWith(prefix)) {
            return roomId
        }
        val t = info.invitation.initiateTime
        // Values above 10^12 are taken as milliseconds: 1234567890123 becomes 1234567890, while
        // 1234567890 is kept as seconds.
        val sec = if (t > 1000000000000L) t / 1000L else t
        return StringBuilder(prefix).append(sec).toString()
    }

    /**
     * The report key is the record room id, so the same call always produces the same key.
     */
    @JvmStatic
    public fun buildReportKey(info: SignalingInfo?): String = buildRecordRoomId(info)

    /**
     * 按字典序拼接主叫与首个被叫的 ID。
     */
    @JvmStatic
    public fun buildSignalingRoomId(info: SignalingInfo?): String {
        // Ordering the two ids makes the result the same whoever called. The ids "b" and "a" give
        // "a" first in both directions. Only the first invitee is used, and a null inviter or an
        // empty invitee list gives an empty string.
        if (info == null || info.invitation == null) {
            return ""
        }
        val inviter = info.invitation.inviterUserID ?: return ""
        val invitees = info.invitation.inviteeUserIDList

        val invitee = invitees?.firstOrNull() ?: return ""

        val pair = if (inviter <= invitee) listOf(inviter, invitee) else listOf(invitee, inviter)
        return StringBuilder(H7f96fc5e._se_v1(""))
            .append(pair[0]).append(H7f96fc5e._se_v1("")).append(pair[1]).toString()
    }

    @JvmStatic
    public fun clearReportedKeys() {
        // After clearing, keys reported earlier can be sent again.
        REPORTED_KEYS.clear()
    }

    @JvmStatic
    public fun displayText(payload: CallRecordPayload?, isFromSelf: Boolean): String {
        if (payload == null) {
            return ""
        }
        // For this state the stored text is ignored, and the wording depends on whether the
        // current user sent the message.
        if (H7f96fc5e._se_v1("") == payload.state) {
            return if (isFromSelf) {
                BaseApp.inst().getString(R.string.ot_refuses)
            } else {
                BaseApp.inst().getString(R.string.declined)
            }
        }
        // Otherwise stored text is preferred, and it is rebuilt only when empty.
        if (!TextUtils.isEmpty(payload.msg)) {
            return payload.msg
        }
        return buildMsg(payload.state, payload.duration)
    }

    @JvmStatic
    public fun formatDuration(durationSeconds: Long): String {
        // Negative durations are clamped to zero before formatting.
        return TimeUtil.secondsToMmSs(Math.max(0L, durationSeconds))
    }

    @JvmStatic
    public fun fromCallHistory(info: SignalingInfo?, callHistory: CallHistory): CallRecordPayload {
        val record = CallRecordPayload()
        record.roomID = buildRecordRoomId(info)
        // The history duration is in milliseconds, and it is truncated and clamped: 90500 becomes
        // 90, and -500 becomes 0.
        record.duration = Math.max(0L, callHistory.duration / 1000L)
        record.type = callHistory.type
        record.state = resolveState(callHistory.isSuccess, callHistory.failedState)
        record.msg = buildMsg(record.state, record.duration)
        return record
    }

    @JvmStatic
    public fun isConnected(payload: CallRecordPayload?): Boolean {
        // A null payload counts as not connected.
        return payload != null && H7f96fc5e._se_v1("") == payload.state
    }

    /**
     * 解析自定义消息中的通话记录 payload。
     */
    @JvmStatic
    public fun parse(customElemData: String?): CallRecordPayload? {
        if (TextUtils.isEmpty(customElemData)) {
            return null
        }
        try {
            val root = JSONObject(customElemData)
            // A missing content type defaults to Int.MIN_VALUE, which matches neither branch, so
            // the method returns null.
            val contentType = root.optInt(H7f96fc5e._se_v1(""), Int.MIN_VALUE)
            if (contentType == 901) {
                return parse901(root)
            }
            if (contentType == Constants.MsgType.LOCAL_CALL_HISTORY) {
                return parseLegacy(root)
            }
        } catch (e: Exception) {
            XLog.e(e.message)
        }
        return null
    }

    /**
     * 仅主叫上报，同一 key 只上报一次。
     */
    @JvmStatic
    public fun reportCallRecord(info: SignalingInfo?, callHistory: CallHistory?) {
        if (info == null || info.invitation == null || callHistory == null) {
            return
        }

        // Only the inviter sends the record, so the invitee's side produces no second copy of the
        // same call.
        val currentUid = BaseApp.inst().loginUserId()
        val inviter = info.invitation.inviterUserID
        if (!TextUtils.equals(currentUid, inviter)) {
            CallSessionLog.d(
                StringBuilder(H7f96fc5e._se_v1("")).append(currentUid).toString()
            )
            return
        }

        val key = buildReportKey(info)
        // A key is recorded before the message is sent, and nothing removes it when the send
        // fails. A failed report is therefore not retried for that key until clearReportedKeys
        // runs.
        if (TextUtils.isEmpty(key) || !REPORTED_KEYS.add(key)) {
            CallSessionLog.d(
                StringBuilder(H7f96fc5e._se_v1("")).append(key).toString()
            )
            return
        }

        val payload = fromCallHistory(info, callHistory)
        // The recipient is the first invitee, and indexing expects the invitee list to be
        // non-empty.
        val recvId = info.invitation.inviteeUserIDList[0]
        val dataMap = HashMap<String, Any?>()
        dataMap[H7f96fc5e._se_v1("")] = payload.duration
        dataMap[H7f96fc5e._se_v1("")] = payload.state
        dataMap[H7f96fc5e._se_v1("")] = payload.type
        dataMap[H7f96fc5e._se_v1("")] = payload.msg
        dataMap[H7f96fc5e._se_v1("")] = payload.roomID

        // The payload fields go in a nested map beside the 901 content type that parse reads to
        // choose parse901.
        val customObj = HashMap<String, Any?>()
        customObj[H7f96fc5e._se_v1("")] = 901
        customObj[H7f96fc5e._se_v1("")] = dataMap

        val customJson = GsonHel.toJson(customObj)
        val msg = OpenIMClient.getInstance().messageManager.createCustomMessage(customJson, "", "")
        msg.isRead = true
        val offlinePush = OfflinePushInfo()

        offlinePush.title = ""
        offlinePush.desc = ""

        CallSessionLog.w(
            StringBuilder(H7f96fc5e._se_v1("")).append(payload.roomID)
                .append(H7f96fc5e._se_v1("")).append(payload.state)
                .append(H7f96fc5e._se_v1("")).append(payload.duration).toString()
        )

        // On success the message id is logged and InsertMsg is posted. On failure the error is
        // logged and the message is stored locally with the inviter as sender, so a record still
        // appears.
        OpenIMClient.getInstance().messageManager.sendMessageNotOss(
            SafeOnMsgSendCallback.bindGlobal(
                { m ->
                    CallSessionLog.w(
                        StringBuilder(H7f96fc5e._se_v1(""))
                            .append(m.clientMsgID).toString()
                    )
                    io.openim.android.ouicore.event.FlowEvent
                        .postImApp(io.openim.android.ouicore.event.ImAppEvent.InsertMsg)
                    Unit
                },
                { code, error ->
                    CallSessionLog.e(
                        StringBuilder(H7f96fc5e._se_v1("")).append(code)
                            .append(H7f96fc5e._se_v1("")).append(error).toString(), null
                    )
                    insertLocalFallback(msg, recvId, inviter)
                    Unit
                }), msg, recvId, null, offlinePush, false
        )
    }

    @JvmStatic
    public fun resolveState(isSuccess: Boolean, failedState: Int): String {
        // Success wins over any failure code. Codes 2 and 3 share one state, and 0 or any unlisted
        // code takes the default. For example, (false, 3) gives the same result as (false, 2), and
        // (true, 4) takes the success branch.
        return when {
            isSuccess ->
                H7f96fc5e._se_v1("")

            failedState == 1 ->
                H7f96fc5e._se_v1("")

            failedState == 2 || failedState == 3 ->
                H7f96fc5e._se_v1("")

            failedState == 4 ->
                H7f96fc5e._se_v1("")

            else ->
                H7f96fc5e._se_v1("")
        }
    }
}
