/*
 * Every call runs through the one CallingVM in callingVM. A new call, incoming or outgoing,
 * replaces it only once the previous call has ended. Signals from the other side reach that call
 * only when their room ID matches its own. The call screen is a plain Dialog that follows the
 * call's callState and drives it through CallingVM's accept, reject, cancel and hang-up. The
 * pendingIncoming flag lets an incoming call's dialog open once, either now or when the app
 * returns.
 */
package io.openim.android.ouicalling

import android.app.Activity
import android.app.Dialog
import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import io.livekit.android.room.participant.Participant
import io.openim.android.ouicalling.databinding.DialogCallBinding
import io.openim.android.ouicalling.vm.CallingVM
import io.openim.android.ouicalling.vm.showRemoteSubscribeOk
import io.openim.android.ouicore.base.BaseApp
import io.openim.android.ouicore.logs.CallSessionLog
import io.openim.android.ouicore.services.CallingService
import io.openim.android.ouicore.utils.ActivityManager
import io.openim.android.sdk.enums.ConversationType
import io.openim.android.sdk.models.SignalingInfo
import io.openim.android.sdk.models.SignalingInvitationInfo
import kotlinx.coroutines.launch
import java.util.UUID

/**
 * The provider that ARouter's CallingService tables register: it keeps the call in progress (one at a time),
 * places a call from the chat, answers the signals that MainActivity hands on, and shows the call screen, at once
 * when the app is in front, else when the app comes back ([showPendingIncomingCallDialog]).
 */
class CallingServiceImp : CallingService {
    /**
     * Never cleared after a call ends, so isEnded, not null, tells whether a call is in progress.
     */
    var callingVM: CallingVM? = null
        private set

    private var pendingIncoming = false

    override fun init(context: Context?) {}

    override fun onReceiveNewInvitation(signalingInfo: SignalingInfo) {
        // A second invitation during a call is dropped, and its sender gets no reply.
        if (isInCall(signalingInfo)) return
        callingVM = CallingVM(signalingInfo, false)
        pendingIncoming = true
        val top = ActivityManager.getActivityStack().lastOrNull()
        // A null background flag counts as background, and the dialog then waits for
        // showPendingIncomingCallDialog.
        if (BaseApp.inst().isAppBackground.value == false && top != null) showPendingIncomingCallDialog(top)
    }

    override fun onInviteeAccepted(signalingInfo: SignalingInfo) {
        // Signals for another room, or that arrive before any call exists, are ignored.
        callFor(signalingInfo)?.onInviteeAccepted()
    }

    override fun onInviteeRejected(signalingInfo: SignalingInfo) {
        callFor(signalingInfo)?.onRemoteEnded(CallingVM.FAILED_REJECTED)
    }

    override fun onInvitationCancelled(signalingInfo: SignalingInfo) {
        callFor(signalingInfo)?.onRemoteEnded(CallingVM.FAILED_CANCELLED)
    }

    override fun onHangup(signalingInfo: SignalingInfo) {
        callFor(signalingInfo)?.onRemoteEnded(0)
    }

    override fun showPendingIncomingCallDialog(activity: Activity) {
        val vm = callingVM ?: return
        if (!pendingIncoming || vm.isEnded()) return
        // Cleared before showing, so repeated calls cannot stack a second dialog for one
        // invitation.
        pendingIncoming = false
        showCallDialog(activity, vm)
    }

    override fun call(activity: Activity, userID: String, video: Boolean): Boolean {
        val signalingInfo = SignalingInfo().apply {
            invitation = SignalingInvitationInfo().apply {
                inviterUserID = BaseApp.inst().loginUserId()
                inviteeUserIDList = listOf(userID)
                mediaType = if (video) CallingVM.MEDIA_VIDEO else CallingVM.MEDIA_AUDIO
                roomID = UUID.randomUUID().toString()
                sessionType = ConversationType.SINGLE_CHAT
                initiateTime = System.currentTimeMillis()
            }
        }
        if (isInCall(signalingInfo)) return false
        val vm = CallingVM(signalingInfo, true)
        callingVM = vm
        pendingIncoming = false
        // If a send failure has already ended the call, no dialog opens, though true is still
        // returned.
        vm.invite()
        if (!vm.isEnded()) showCallDialog(activity, vm)
        return true
    }

    /** A call is in progress: the new one (of signalingInfo) is logged and refused. */
    private fun isInCall(signalingInfo: SignalingInfo): Boolean {
        val current = callingVM
        if (current == null || current.isEnded()) return false
        CallSessionLog.w(signalingInfo.invitation?.roomID ?: "")
        return true
    }

    /** The call in progress when the signal is about its room. */
    private fun callFor(signalingInfo: SignalingInfo): CallingVM? {
        val vm = callingVM ?: return null
        // Two invitations without a room ID also match, since null equals null.
        return if (vm.signalingInfo.invitation?.roomID == signalingInfo.invitation?.roomID) vm else null
    }

    private fun showCallDialog(activity: Activity, vm: CallingVM) {
        val dialog = Dialog(activity)
        val binding = DialogCallBinding.inflate(activity.layoutInflater)
        dialog.setContentView(binding.root)
        binding.answer.setOnClickListener { vm.accept() }
        binding.reject.setOnClickListener { vm.reject() }
        // While an outgoing call is unanswered this cancels it (FAILED_CANCELLED); in any later
        // state it hangs up (failedState 0).
        binding.hangUp.setOnClickListener { if (vm.callState.value == CallingVM.CallState.CALLING) vm.cancel() else vm.hangUp() }
        // Toggles act only IN_CALL, a state reached only after the lateinit callViewModel has been
        // set.
        binding.micIsOn.setOnCheckedChangeListener { _, on -> if (vm.callState.value == CallingVM.CallState.IN_CALL) vm.callViewModel.setMicEnabled(on) }
        binding.speakerIsOn.setOnCheckedChangeListener { _, on -> if (vm.callState.value == CallingVM.CallState.IN_CALL) vm.callViewModel.setSpeakerOn(on) }
        // A checked close-camera switch means the camera is off, hence the negation.
        binding.closeCamera.setOnCheckedChangeListener { _, on -> if (vm.callState.value == CallingVM.CallState.IN_CALL) vm.callViewModel.setCameraEnabled(!on) }
        val speakerObserver = Observer<Participant?> { speaker ->
            if (speaker != null && speaker != vm.callViewModel.room.localParticipant) {
                // Only remote speakers are rendered, in the call's scope, which ending the call
                // cancels.
                vm.scope.launch { showRemoteSubscribeOk(vm, binding.remoteSpeakerVideoView, speaker, 0) }
            }
        }
        // Kept outside the observer so the dismiss listener can detach what the observer attached.
        var speakers: LiveData<Participant?>? = null
        val stateObserver = Observer<CallingVM.CallState> { state ->
            if (state == CallingVM.CallState.ENDED) dialog.dismiss()
            // CallingVM sets IN_CALL only once per call, so the speaker observer is attached at
            // most once.
            if (state == CallingVM.CallState.IN_CALL) speakers = vm.callViewModel.primarySpeaker.also { it.observeForever(speakerObserver) }
        }
        vm.callState.observeForever(stateObserver)
        // the dialog's observers go with it, so an ended call keeps neither the dialog nor its activity
        dialog.setOnDismissListener {
            vm.callState.removeObserver(stateObserver)
            speakers?.removeObserver(speakerObserver)
        }
        dialog.show()
    }
}
