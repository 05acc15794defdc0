/*
 * One Room is created on the first connect and reused until release. Creating it also starts a
 * collector on the main-thread scope that passes each data packet to onData. disconnect leaves the
 * room and its collector in place. release cancels the scope, frees the room and swaps in a new
 * scope, so the next connect builds a fresh room with its own collector. Speaker routing goes
 * through the system AudioManager, not the room.
 */
package io.openim.android.ouicalling.meeting

import android.content.Context
import android.media.AudioManager
import io.livekit.android.LiveKit
import io.livekit.android.events.RoomEvent
import io.livekit.android.room.Room
import io.livekit.android.room.participant.Participant
import io.openim.android.ouicore.utils.XLog
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

/**
 * 会议的 LiveKit 房间：连接、麦克风、扬声器，以及远端成员的麦克风/说话状态；
 * 房间数据通道收到的消息交给 [onData]。
 */
class MeetingRoomController(private val context: Context) {

    /** 数据通道消息（会议事件 JSON） */
    var onData: ((ByteArray) -> Unit)? = null

    private var scope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)
    private var room: Room? = null

    /**
     * 连接会议房间；失败时调用 [onError] 并返回 null。
     */
    suspend fun connect(
        roomNumber: String,
        liveKitUrl: String,
        liveKitToken: String,
        publishMicrophone: Boolean,
        onError: (String) -> Unit,
    ): Room? {
        // The event collector starts only with a new room, so reconnecting adds no second
        // collector.
        val target = room ?: LiveKit.create(context.applicationContext).also {
            room = it
            collectEvents(it)
        }
        return try {
            target.connect(liveKitUrl, liveKitToken)
            // A failure here is caught as well: onError runs and null is returned even though the
            // room has connected.
            target.localParticipant.setMicrophoneEnabled(publishMicrophone)
            target
        } catch (e: Exception) {
            XLog.e(e)
            // An exception without a message reports the room number instead.
            onError(e.message ?: roomNumber)
            null
        }
    }

    private fun collectEvents(room: Room) {
        scope.launch {
            room.events.events.collect { event ->
                if (event is RoomEvent.DataReceived) onData?.invoke(event.data)
            }
        }
    }

    fun setMicrophoneEnabled(enabled: Boolean) {
        val target = room ?: return
        scope.launch {
            try {
                target.localParticipant.setMicrophoneEnabled(enabled)
            } catch (e: Exception) {
                XLog.e(e)
            }
        }
    }

    /**
     * False for a blank identity, an unknown participant or a missing room.
     */
    fun isMicEnabled(identity: String): Boolean = remote(identity)?.isMicrophoneEnabled == true

    fun isSpeaking(identity: String): Boolean = remote(identity)?.isSpeaking == true

    private fun remote(identity: String): Participant? =
        if (identity.isBlank()) null else room?.remoteParticipants?.get(Participant.Identity(identity))

    /** 外放（扬声器）与听筒之间切换 */
    @Suppress("DEPRECATION")
    fun setSpeakerOn(on: Boolean) {
        (context.getSystemService(Context.AUDIO_SERVICE) as AudioManager).isSpeakerphoneOn = on
    }

    fun disconnect() {
        room?.disconnect()
    }

    fun release() {
        // Cancelling first stops the event collector before the room goes away.
        scope.cancel()
        room?.release()
        room = null
        scope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)
    }
}
