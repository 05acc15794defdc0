/*
 * A call moves from CALLING (outgoing) or RINGING (incoming) to CONNECTING, IN_CALL and ENDED, and
 * each public method acts only in the states it checks. Answering, or learning of the answer,
 * leads to connect, which fetches the room certificate. startRoom then builds callViewModel and
 * watches its room state and error. The first CONNECTED becomes IN_CALL, and any error becomes a
 * hang-up. end is the only way to ENDED: it frees the room, reports the call record and cancels
 * scope, so the object is spent afterwards.
 */
package io.openim.android.ouicalling.vm

import androidx.lifecycle.MutableLiveData
import apkmanager.stringen.v1.H7f96fc5e
import io.livekit.android.room.Room
import io.livekit.android.util.flow
import io.openim.android.ouicore.base.BaseApp
import io.openim.android.ouicore.entity.CallHistory
import io.openim.android.ouicore.im.CallRecordHelper
import io.openim.android.ouicore.logs.CallSessionLog
import io.openim.android.ouicore.net.bage.GsonHel
import io.openim.android.ouicore.net.rx_retrofit.Parameter
import io.openim.android.sdk.OpenIMClient
import io.openim.android.sdk.listener.OnBase
import io.openim.android.sdk.listener.OnMsgSendCallback
import io.openim.android.sdk.models.Message
import io.openim.android.sdk.models.OfflinePushInfo
import io.openim.android.sdk.models.SignalingCertificate
import io.openim.android.sdk.models.SignalingInfo
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

/**
 * One call as the calling screen shows it: the invitation, answer, reject, cancel and hang-up signals sent to the
 * other side as online-only IM messages (types 200–204, as MainActivity reads them), the room's credentials from the
 * server, the LiveKit room ([callViewModel]) and, when the call ends, the call record.
 */
class CallingVM(
    val signalingInfo: SignalingInfo,
    val isCallOut: Boolean,
) {
    enum class CallState { CALLING, RINGING, CONNECTING, IN_CALL, ENDED }

    /**
     * Main-thread scope for the certificate fetch and the room watchers, cancelled by end.
     */
    val scope: CoroutineScope = MainScope()

    /**
     * Set only by startRoom, so end checks isInitialized before releasing it.
     */
    lateinit var callViewModel: CallViewModel
        private set

    val callState = MutableLiveData(if (isCallOut) CallState.CALLING else CallState.RINGING)

    /**
     * Zero until the room first connects; it marks both success and the start of the duration.
     */
    private var connectedAt = 0L

    /** The other side of the call: the invitees for the inviter, the inviter and other invitees for an invitee. */
    fun peers(): List<String> {
        // For example, with inviter A and invitees B and C: signed in as B this gives A and C, and
        // as A it gives B and C. Empty IDs and repeats are dropped.
        val invitation = signalingInfo.invitation ?: return emptyList()
        val self = BaseApp.inst().loginUserId()
        return (listOfNotNull(invitation.inviterUserID) + invitation.inviteeUserIDList.orEmpty())
            .filter { it.isNotEmpty() && it != self }
            .distinct()
    }

    fun isEnded() = callState.value == CallState.ENDED

    /** Sends this user's invitation to the invitees. */
    fun invite() {
        if (callState.value == CallState.CALLING) sendSignal(SIGNAL_INVITED)
    }

    fun accept() {
        if (callState.value != CallState.RINGING) return
        sendSignal(SIGNAL_ACCEPTED)
        // A send failure ends the call through onRemoteEnded, so connect runs only if it has not
        // ended.
        if (!isEnded()) connect()
    }

    fun reject() {
        if (callState.value != CallState.RINGING) return
        sendSignal(SIGNAL_REJECTED)
        end(FAILED_REJECTED)
    }

    fun cancel() {
        if (callState.value != CallState.CALLING) return
        sendSignal(SIGNAL_CANCELLED)
        end(FAILED_CANCELLED)
    }

    fun hangUp() {
        // Works from every state but ENDED and records failedState 0.
        if (isEnded()) return
        sendSignal(SIGNAL_HANGUP)
        end(0)
    }

    /** The invitee answered this user's call. */
    fun onInviteeAccepted() {
        if (callState.value == CallState.CALLING) connect()
    }

    /** The other side rejected, cancelled or hung up. */
    fun onRemoteEnded(failedState: Int) {
        if (!isEnded()) end(failedState)
    }

    private fun connect() {
        // Leaving RINGING or CALLING first turns repeated answers and acceptances into no-ops.
        callState.value = CallState.CONNECTING
        val roomId = signalingInfo.invitation?.roomID ?: ""
        val parameter = Parameter().add(H7f96fc5e._se_v1("").intern(), roomId)
        scope.launch {
            fetchSignalingCertificate(parameter, roomId, object : OnBase<SignalingCertificate> {
                override fun onSuccess(data: SignalingCertificate) {
                    // The call may have ended while the certificate was being fetched.
                    if (!isEnded()) startRoom(data)
                }

                override fun onError(code: Int, error: String?) {
                    hangUp()
                }
            })
        }
    }

    private fun startRoom(certificate: SignalingCertificate) {
        // A missing URL or token becomes an empty string, and the resulting connect error then
        // hangs up.
        callViewModel = CallViewModel(certificate.liveURL ?: "", certificate.token ?: "", BaseApp.inst())
        scope.launch {
            collectWith(callViewModel.room::state.flow) {
                // Only the first CONNECTED counts, so a reconnect neither restarts the timer nor
                // sets IN_CALL again.
                if (it == Room.State.CONNECTED && connectedAt == 0L) {
                    connectedAt = System.currentTimeMillis()
                    callState.value = CallState.IN_CALL
                }
            }
        }
        scope.launch {
            // The flow starts as null, which is skipped.
            collectWith(callViewModel.error) { if (it != null) hangUp() }
        }
        callViewModel.connect(signalingInfo.invitation?.mediaType == MEDIA_VIDEO)
    }

    /** Sends the signal with this call's invitation to each peer, online only, as MainActivity parses it. */
    private fun sendSignal(type: Int) {
        val signal = HashMap<String, Any?>()
        signal[H7f96fc5e._se_v1("").intern()] = type
        signal[H7f96fc5e._se_v1("").intern()] = signalingInfo.invitation
        val data = GsonHel.toJson(signal)
        // One message is sent per peer, and with no peers nothing is sent.
        for (peer in peers()) {
            val msg = OpenIMClient.getInstance().messageManager.createCustomMessage(data, "", "")
            OpenIMClient.getInstance().messageManager.sendMessage(object : OnMsgSendCallback {
                override fun onSuccess(message: Message) {
                    CallSessionLog.d(H7f96fc5e._se_v1("").intern() + type)
                }

                override fun onError(code: Int, error: String?) {
                    CallSessionLog.e(H7f96fc5e._se_v1("").intern() + type + H7f96fc5e._se_v1("").intern() + error)
                    // Failing to send an invitation or answer ends the call as no answer; other
                    // signals only log. onRemoteEnded ignores repeated failures from further
                    // peers.
                    if (type == SIGNAL_ACCEPTED || type == SIGNAL_INVITED) onRemoteEnded(FAILED_NO_ANSWER)
                }

                override fun onProgress(progress: Long) {}
            }, msg, peer, null, OfflinePushInfo(), true)
        }
    }

    private fun end(failedState: Int) {
        // ENDED is set first, so the state guards stop re-entry and the dialog's observer closes
        // the dialog.
        callState.value = CallState.ENDED
        if (::callViewModel.isInitialized) callViewModel.release()
        val history = CallHistory().also {
            it.type = signalingInfo.invitation?.mediaType ?: ""
            it.isSuccess = connectedAt > 0
            // For example, connecting at 10000 ms and ending at 70000 ms gives 60000 ms and
            // success; a call that never connected gives 0 and failure.
            it.duration = if (connectedAt > 0) System.currentTimeMillis() - connectedAt else 0L
            it.failedState = failedState
        }
        CallRecordHelper.reportCallRecord(signalingInfo, history)
        // Cancelling stops the room-state and error watchers, and the scope cannot be reused.
        scope.cancel()
    }

    companion object {
        /**
         * Signal codes sent in each message together with the invitation.
         */
        const val SIGNAL_INVITED = 200
        const val SIGNAL_ACCEPTED = 201
        const val SIGNAL_REJECTED = 202
        const val SIGNAL_CANCELLED = 203
        const val SIGNAL_HANGUP = 204

        /** CallHistory.failedState as CallRecordHelper.resolveState reads it. */
        const val FAILED_CANCELLED = 1
        const val FAILED_REJECTED = 2
        const val FAILED_NO_ANSWER = 5

        /** SignalingInvitationInfo.mediaType of a voice call and of a video call: protocol values, hidden (README). */
        val MEDIA_AUDIO: String = H7f96fc5e._se_v1("").intern()
        val MEDIA_VIDEO: String = H7f96fc5e._se_v1("").intern()
    }
}
