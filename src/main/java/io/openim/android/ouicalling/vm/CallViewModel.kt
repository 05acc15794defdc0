package io.openim.android.ouicalling.vm

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.twilio.audioswitch.AudioDevice
import io.livekit.android.LiveKit
import io.livekit.android.audio.AudioSwitchHandler
import io.livekit.android.renderer.TextureViewRenderer
import io.livekit.android.room.Room
import io.livekit.android.room.participant.Participant
import io.livekit.android.room.participant.RemoteParticipant
import io.livekit.android.room.track.Track
import io.livekit.android.room.track.VideoTrack
import io.livekit.android.util.flow
import io.openim.android.ouicore.logs.CallSessionLog
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

/**
 * One call's LiveKit room: it connects with the server's URL and token, publishes the microphone and camera,
 * and follows the participants, speakers, data and errors of the room.
 */
class CallViewModel(
    val url: String,
    val token: String,
    application: Application,
) : AndroidViewModel(application) {

    val room: Room = LiveKit.create(application)

    val mutableError = MutableStateFlow<Throwable?>(null)
    val error = mutableError.hide()

    val mutableDataReceived = MutableSharedFlow<String>()

    val mutableRemoteParticipants = MutableStateFlow<Map<Participant.Identity, RemoteParticipant>>(emptyMap())

    /** The local participant first, then the remote ones in the order of [AllParticipantsSortedBy]. */
    val allParticipants: Flow<List<Participant>> = flow {
        mutableRemoteParticipants
            .map { remotes -> remotes.entries.associate<Map.Entry<Participant.Identity, RemoteParticipant>, String?, Participant> { it.key.value to it.value } }
            .collect(LocalFirstParticipantsCollector(this, this@CallViewModel))
    }

    val activeSpeakers: Flow<List<Participant>> = room::activeSpeakers.flow

    val mutableParticipants = MutableLiveData<List<Participant>>(emptyList())

    val mutablePrimarySpeaker = MutableLiveData<Participant?>()
    val primarySpeaker = mutablePrimarySpeaker.hide()

    val mutableMicEnabled = MutableLiveData(false)
    val micEnabled = mutableMicEnabled.hide()

    val mutableCameraEnabled = MutableLiveData(false)

    init {
        viewModelScope.launch { collectErrors() }
        viewModelScope.launch { collectRoomEvents() }
        viewModelScope.launch { collectParticipants() }
        viewModelScope.launch { room.localParticipant.events.events.collect(ParticipantEventCollector()) }
    }

    /** Connects to the room and turns the microphone (and for a video call the camera) on. */
    fun connect(video: Boolean) {
        viewModelScope.launch {
            try {
                room.connect(url, token)
                runSetMicEnabled(true)
                if (video) runSetCameraEnabled(true)
            } catch (e: Throwable) {
                CallSessionLog.e(e.message ?: e.javaClass.name, e)
                mutableError.value = e
            }
        }
    }

    fun isRoomReadyForPublish(): Boolean = room.state == Room.State.CONNECTED

    fun setMicEnabled(enabled: Boolean) {
        viewModelScope.launch { runSetMicEnabled(enabled) }
    }

    fun setCameraEnabled(enabled: Boolean) {
        viewModelScope.launch { runSetCameraEnabled(enabled) }
    }

    /** The loudspeaker, or else the earpiece or a headset, of the audio devices that the room sees. */
    fun setSpeakerOn(on: Boolean) {
        val handler = room.audioHandler as? AudioSwitchHandler ?: return
        val devices = handler.availableAudioDevices
        val device = if (on) devices.firstOrNull { it is AudioDevice.Speakerphone }
        else devices.firstOrNull { it !is AudioDevice.Speakerphone }
        handler.selectDevice(device)
    }

    /** Shows the participant's camera track in the view, now and whenever it is published again. */
    fun bindRemoteViewRenderer(view: TextureViewRenderer, participant: Participant, scope: CoroutineScope) {
        room.initVideoRenderer(view)
        scope.launch {
            participant::videoTrackPublications.flow
                .map { pubs -> pubs.firstOrNull { it.first.source == Track.Source.CAMERA }?.second as? VideoTrack }
                .collect { it?.addRenderer(view) }
        }
    }

    fun release() {
        room.disconnect()
        room.release()
        viewModelScope.cancel()
    }

    override fun onCleared() {
        release()
    }
}
