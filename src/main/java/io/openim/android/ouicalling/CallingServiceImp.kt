package io.openim.android.ouicalling

import android.app.Activity
import android.app.Dialog
import android.content.Context
import io.openim.android.ouicalling.databinding.DialogCallBinding
import io.openim.android.ouicalling.vm.CallingVM
import io.openim.android.ouicalling.vm.showRemoteSubscribeOk
import io.openim.android.ouicore.base.BaseApp
import io.openim.android.ouicore.logs.CallSessionLog
import io.openim.android.ouicore.services.CallingService
import io.openim.android.ouicore.utils.ActivityManager
import io.openim.android.sdk.models.SignalingInfo
import kotlinx.coroutines.launch

/**
 * The provider that ARouter's CallingService tables register: it keeps the call in progress (one at a time),
 * answers the signals that MainActivity hands on, and shows the call screen, at once when the app is in front,
 * else when the app comes back ([showPendingIncomingCallDialog]).
 */
class CallingServiceImp : CallingService {
    var callingVM: CallingVM? = null
        private set

    private var pendingIncoming = false

    override fun init(context: Context?) {}

    override fun onReceiveNewInvitation(signalingInfo: SignalingInfo) {
        val current = callingVM
        if (current != null && !current.isEnded()) {
            CallSessionLog.w(signalingInfo.invitation?.roomID ?: "")
            return
        }
        callingVM = CallingVM(signalingInfo, false)
        pendingIncoming = true
        val top = ActivityManager.getActivityStack().lastOrNull()
        if (BaseApp.inst().isAppBackground.value == false && top != null) showPendingIncomingCallDialog(top)
    }

    override fun onInviteeAccepted(signalingInfo: SignalingInfo) {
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
        pendingIncoming = false
        showCallDialog(activity, vm)
    }

    /** The call in progress when the signal is about its room. */
    private fun callFor(signalingInfo: SignalingInfo): CallingVM? {
        val vm = callingVM ?: return null
        return if (vm.signalingInfo.invitation?.roomID == signalingInfo.invitation?.roomID) vm else null
    }

    private fun showCallDialog(activity: Activity, vm: CallingVM) {
        val dialog = Dialog(activity)
        val binding = DialogCallBinding.inflate(activity.layoutInflater)
        dialog.setContentView(binding.root)
        binding.answer.setOnClickListener { vm.accept() }
        binding.reject.setOnClickListener { vm.reject() }
        binding.hangUp.setOnClickListener { if (vm.callState.value == CallingVM.CallState.CALLING) vm.cancel() else vm.hangUp() }
        binding.micIsOn.setOnCheckedChangeListener { _, on -> if (vm.callState.value == CallingVM.CallState.IN_CALL) vm.callViewModel.setMicEnabled(on) }
        binding.speakerIsOn.setOnCheckedChangeListener { _, on -> if (vm.callState.value == CallingVM.CallState.IN_CALL) vm.callViewModel.setSpeakerOn(on) }
        binding.closeCamera.setOnCheckedChangeListener { _, on -> if (vm.callState.value == CallingVM.CallState.IN_CALL) vm.callViewModel.setCameraEnabled(!on) }
        vm.callState.observeForever { state ->
            if (state == CallingVM.CallState.ENDED) dialog.dismiss()
            if (state == CallingVM.CallState.IN_CALL) vm.callViewModel.primarySpeaker.observeForever { speaker ->
                if (speaker != null && speaker != vm.callViewModel.room.localParticipant) {
                    vm.scope.launch { showRemoteSubscribeOk(vm, binding.remoteSpeakerVideoView, speaker, 0) }
                }
            }
        }
        dialog.show()
    }
}
