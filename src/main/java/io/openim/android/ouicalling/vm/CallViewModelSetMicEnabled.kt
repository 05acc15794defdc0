/*
 * Switches the local microphone on or off in the call room, then mirrors the new state into the
 * mutableMicEnabled LiveData. Only enable requests are gated on isRoomReadyForPublish; muting
 * always goes ahead. If the room call throws, the error goes to both CallSessionLog and XLog, and
 * the LiveData keeps its previous value.
 */
package io.openim.android.ouicalling.vm

import apkmanager.stringen.v1.StringLookup
import io.openim.android.ouicore.logs.CallSessionLog
import io.openim.android.ouicore.utils.XLog

suspend fun CallViewModel.runSetMicEnabled(enabled: Boolean) {
    val s = StringLookup._se_v1("").intern()
    // Enabling is skipped while the room cannot publish yet.
    if (enabled && !isRoomReadyForPublish()) {
        CallSessionLog.w(StringBuilder(StringLookup._se_v1("").intern()).append(room.state).toString())
        return
    }
    try {
        room.localParticipant.setMicrophoneEnabled(enabled)
        // postValue lets this suspend function update the LiveData from a thread other than the
        // main thread.
        mutableMicEnabled.postValue(enabled)
        CallSessionLog.d(StringBuilder(s).append(enabled).toString())
    } catch (e: Exception) {
        val s1 = StringBuilder(StringLookup._se_v1("").intern()).append(e.message).toString()
        CallSessionLog.e(s1, e)
        val s2 = StringBuilder(StringLookup._se_v1("").intern()).append(e.message).toString()
        XLog.e(StringLookup._se_v1("").intern(), s2, e)
    }
}
