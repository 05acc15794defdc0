package io.openim.android.ouicalling.vm

import io.livekit.android.room.participant.Participant

/** Orders participants by the time they joined, the earliest first, then by identity. */
class AllParticipantsSortedBy : Comparator<Participant> {
    override fun compare(a: Participant, b: Participant): Int =
        compareValuesBy(a, b, { it.joinedAt ?: Long.MAX_VALUE }, { it.getIdentity() })
}
