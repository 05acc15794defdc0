/*
 * Turns the room's event stream into view-model state. A connection failure becomes the error
 * value, a data message is decoded and re-emitted with its sender, and connect, reconnect, join
 * and leave events refresh the remote participant map. A disconnect and any other event are only
 * logged.
 */
package io.openim.android.ouicalling.vm

import apkmanager.stringen.v1.H7f96fc5e
import io.livekit.android.events.RoomEvent
import io.openim.android.ouicore.logs.CallSessionLog

internal suspend fun CallViewModel.collectRoomEvents() {
    room.events.events.collect {
        when (it) {
            is RoomEvent.FailedToConnect -> {
                CallSessionLog.e(H7f96fc5e._se_v1("").intern() + it.error.message, it.error)
                mutableError.value = it.error
            }

            is RoomEvent.DataReceived -> {
                // A message with no participant gets a fallback sender label.
                val from = it.participant?.identity ?: H7f96fc5e._se_v1("").intern()
                // The payload is decoded as UTF-8, and only its length is logged, not its content.
                val text = String(it.data, Charsets.UTF_8)
                CallSessionLog.d(H7f96fc5e._se_v1("").intern() + from + H7f96fc5e._se_v1("").intern() + text.length)
                // emit runs inside the collector, so any suspension here delays handling of later
                // room events.
                mutableDataReceived.emit(from.toString() + H7f96fc5e._se_v1("").intern() + text)
            }

            is RoomEvent.ParticipantConnected ->
            {
                CallSessionLog.w(H7f96fc5e._se_v1("").intern() + it.participant.identity?.value + H7f96fc5e._se_v1("").intern() + it.participant.sid.toString())
                // The whole map is re-read from the room rather than patched with the one
                // participant.
                mutableRemoteParticipants.value = room.remoteParticipants
            }
            is RoomEvent.ParticipantDisconnected ->
            {
                CallSessionLog.w(H7f96fc5e._se_v1("").intern() + it.participant.identity?.value + H7f96fc5e._se_v1("").intern() + it.participant.sid.toString())
                mutableRemoteParticipants.value = room.remoteParticipants
            }
            is RoomEvent.Connected ->
            {
                CallSessionLog.w(H7f96fc5e._se_v1("").intern() + room.remoteParticipants.size + H7f96fc5e._se_v1("").intern() + room.name)
                mutableRemoteParticipants.value = room.remoteParticipants
            }
            is RoomEvent.Reconnected ->
            {
                CallSessionLog.w(H7f96fc5e._se_v1("").intern())
                mutableRemoteParticipants.value = room.remoteParticipants
            }
            is RoomEvent.Disconnected ->
            {
                // The participant map is not cleared here, so the last known map stays in place
                // after a disconnect.
                CallSessionLog.w(H7f96fc5e._se_v1("").intern() + it.reason)
            }

            else -> {
                CallSessionLog.d(H7f96fc5e._se_v1("").intern() + it)
            }
        }
    }
}
