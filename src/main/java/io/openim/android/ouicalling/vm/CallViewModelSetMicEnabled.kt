package io.openim.android.ouicalling.vm

import apkmanager.stringen.v1.StringLookup
import io.openim.android.ouicore.logs.CallSessionLog
import io.openim.android.ouicore.utils.XLog

suspend fun CallViewModel.runSetMicEnabled(enabled: Boolean) {
    val s = StringLookup._se_v1("").intern()
    // Enabling is skipped while the room cannot publish yet.
    if (enabled && !isRoomReadyForPublish()) {
        val state = room.state
        CallSessionLog.w(StringBuilder(StringLookup._se_v1("").intern()).append(state).toString())
        return
    }
    try {
        room.localParticipant.setMicrophoneEnabled(enabled)
        mutableMicEnabled.postValue(enabled)
        CallSessionLog.d(StringBuilder(s).append(enabled).toString())
    } catch (e: Exception) {
        val message = e.message
        val s1 = StringBuilder(StringLookup._se_v1("").intern()).append(message).toString()
        CallSessionLog.e(s1, e)
        val message1 = e.message
        val s2 = StringBuilder(StringLookup._se_v1("").intern()).append(message1).toString()
        XLog.e(StringLookup._se_v1("").intern(), s2, e)
    }
}
