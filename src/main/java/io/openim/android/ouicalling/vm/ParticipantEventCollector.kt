/*
 * Reacts to participant events by logging only local track publications, with the track's source
 * and publication sid. Every other event type falls into the empty else branch and is ignored.
 */
package io.openim.android.ouicalling.vm

import apkmanager.stringen.v1.H7f96fc5e
import io.livekit.android.events.ParticipantEvent
import io.openim.android.ouicore.logs.CallSessionLog
import io.openim.android.ouicore.utils.XLog
import kotlinx.coroutines.flow.FlowCollector

class ParticipantEventCollector : FlowCollector<ParticipantEvent> {
    override suspend fun emit(event: ParticipantEvent) {
        when (event) {
            is ParticipantEvent.LocalTrackPublished -> {
                val source = event.publication.source
                CallSessionLog.w(H7f96fc5e._se_v1("").intern() + source + H7f96fc5e._se_v1("").intern() + event.publication.sid)
                // The same source and sid also go to XLog at error level, so a publication shows
                // up in both logs.
                XLog.e(H7f96fc5e._se_v1("").intern(), H7f96fc5e._se_v1("").intern() + source + H7f96fc5e._se_v1("").intern() + event.publication.sid)
            }
            else -> {}
        }
    }
}
