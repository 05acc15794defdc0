/*
 * Receives a map of remote participants, drops the keys and sorts the values with
 * AllParticipantsSortedBy. It then forwards the list with the room's local participant in front.
 */
package io.openim.android.ouicalling.vm

import io.livekit.android.room.participant.Participant
import kotlinx.coroutines.flow.FlowCollector

// Emits the local participant first, followed by the sorted remote participants.
class LocalFirstParticipantsCollector<T>(
    private val collector: FlowCollector<T>,
    private val viewModel: CallViewModel,
) : FlowCollector<Map<String?, Participant>> {
    override suspend fun emit(value: Map<String?, Participant>) {
        val mapValues = value.values
        val sorted = mapValues.sortedWith(AllParticipantsSortedBy())
        val result: List<Participant> = listOf(viewModel.room.localParticipant) + sorted
        // The cast holds when T is List<Participant>, as in CallViewModel.
        @Suppress("UNCHECKED_CAST")
        collector.emit(result as T)
    }
}
