package io.openim.android.ouicore.services

import android.app.Activity
import com.alibaba.android.arouter.facade.template.IProvider
import io.openim.android.sdk.models.SignalingInfo

/**
 * The calling module's service, found through ARouter: the call signals that arrive, a call that waits for an answer,
 * and a call placed to a user.
 */
interface CallingService : IProvider {
    fun onReceiveNewInvitation(signalingInfo: SignalingInfo)

    fun onInviteeAccepted(signalingInfo: SignalingInfo)

    fun onInviteeRejected(signalingInfo: SignalingInfo)

    fun onInvitationCancelled(signalingInfo: SignalingInfo)

    fun onHangup(signalingInfo: SignalingInfo)

    fun showPendingIncomingCallDialog(activity: Activity)

    /** Calls userID (a voice or a video call) and shows the call screen; false while another call is in progress. */
    fun call(activity: Activity, userID: String, video: Boolean): Boolean
}
