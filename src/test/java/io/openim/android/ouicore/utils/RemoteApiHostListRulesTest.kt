/*
 * Pins the pure list rules behind gateway fail-over: ranking hosts by health samples, merging the
 * remote list with the build-time host, and ordering URLs without blanks or repeats.
 */
package io.openim.android.ouicore.utils

import io.openim.android.ouicore.utils.RemoteApiHostListRules.HostHealthSample
import org.junit.Assert.assertEquals
import org.junit.Test

/** The host-list rules that gateway fail-over rests on. */
class RemoteApiHostListRulesTest {

    @Test
    fun healthyHostsRankByLatencyElseOriginalOrderStays() {
        val samples = listOf(
            HostHealthSample("a.example", healthy = true, latencyMs = 300),
            HostHealthSample("b.example", healthy = false, latencyMs = 10),
            HostHealthSample("c.example", healthy = true, latencyMs = 20),
        )
        // Only healthy samples are kept, sorted by latency: c at 20 ms comes before a at 300 ms.
        // The passed list ["x"] plays no part once any sample is healthy.
        assertEquals(listOf("c.example", "a.example"), RemoteApiHostListRules.rankHealthyFirst(listOf("x"), samples))
        // With no healthy sample, the given list comes back in its original order.
        assertEquals(
            listOf("x", "y"),
            RemoteApiHostListRules.rankHealthyFirst(listOf("x", "y"), samples.filter { !it.healthy }),
        )
    }

    @Test
    fun buildTimeHostIsAppendedOnceAndBlankEntriesDropped() {
        assertEquals(
            listOf("a.example", "b.example", "build.example"),
            RemoteApiHostListRules.mergeCandidates(listOf(" a.example ", "", "b.example"), " build.example "),
        )
        // The build-time host is not added when a remote entry already matches it ignoring case,
        // and the remote spelling is kept.
        assertEquals(
            listOf("BUILD.example"),
            RemoteApiHostListRules.mergeCandidates(listOf("BUILD.example"), "build.example"),
        )
        // Entries are trimmed, blanks are dropped, and the repeated u1 stays only at its first
        // position.
        assertEquals(listOf("u1", "u2"), RemoteApiHostListRules.urlsInOrder(" u1", "", "u2", "u1 "))
    }
}
