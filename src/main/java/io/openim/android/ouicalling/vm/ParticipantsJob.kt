/*
 * Pairs the latest participant list with the latest active speakers and passes each pair to a
 * ParticipantsCollector bound to this view model.
 */
package io.openim.android.ouicalling.vm

import kotlinx.coroutines.flow.combine

internal suspend fun CallViewModel.collectParticipants() {
    allParticipants.combine(activeSpeakers, ::Pair).collect(ParticipantsCollector(this))
}
