package io.openim.android.ouicalling.vm

import io.livekit.android.room.participant.Participant
import kotlinx.coroutines.flow.FlowCollector

/**
 * Takes the participants (local first) with the active speakers: the list for the call screen, and its main
 * speaker, the loudest remote one, else the first remote participant, else the local one.
 */
class ParticipantsCollector(
    private val viewModel: CallViewModel,
) : FlowCollector<Pair<List<Participant>, List<Participant>>> {
    override suspend fun emit(value: Pair<List<Participant>, List<Participant>>) {
        val (participants, speakers) = value
        val local = viewModel.room.localParticipant
        viewModel.mutableParticipants.value = participants
        viewModel.mutablePrimarySpeaker.value = speakers.firstOrNull { it != local }
            ?: participants.firstOrNull { it != local }
            ?: participants.firstOrNull()
    }
}
