package io.openim.android.ouicore.services

import android.app.Activity
import com.alibaba.android.arouter.facade.template.IProvider
import io.openim.android.sdk.models.SignalingInfo

/** The calling module's service, found through ARouter: incoming call signals and the pending call dialog. */
interface CallingService : IProvider {
    fun onReceiveNewInvitation(signalingInfo: SignalingInfo?)

    fun onInviteeAccepted(signalingInfo: SignalingInfo?)

    fun onInviteeRejected(signalingInfo: SignalingInfo?)

    fun onInvitationCancelled(signalingInfo: SignalingInfo?)

    fun onHangup(signalingInfo: SignalingInfo?)

    fun showPendingIncomingCallDialog(activity: Activity)
}
