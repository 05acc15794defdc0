/*
 * Walks the box tree of an MP4 file through one RandomAccessFile, recursing into container boxes
 * and filling a single shared ParseState as it goes. A duration read from a header that carries a
 * timescale wins. Only when no such duration is found is the result taken from the run ticks of
 * one fragmented track, divided by that track's timescale. A blank path, a file under 16 bytes or
 * any read failure gives 0, so callers can treat 0 as unknown.
 */
package io.openim.android.ouicore.utils

import apkmanager.stringen.v1.H7f96fc5e
import java.io.File
import java.io.RandomAccessFile
import java.nio.charset.StandardCharsets

/**
 * Reads an MP4 container's duration from its mvhd/mdhd headers, or sums one track's trun sample durations
 * for fragmented files.
 */
object Mp4ContainerDuration {

    /**
     * A null or blank path returns 0 without touching the file system.
     */
    fun durationMsOf(path: String?): Long {
        if (path.isNullOrBlank()) return 0L
        return durationMsOf(File(path))
    }

    fun durationMsOf(file: File): Long {
        // A missing file or one under 16 bytes is reported as having no duration.
        if (!file.exists() || file.length() < 16L) return 0L
        return try {
            RandomAccessFile(file, H7f96fc5e._se_v1("").intern()).use { raf ->
                val state = ParseState()
                walk(raf, 0L, raf.length(), state)
                state.durationMs()
            }
        } catch (_: Exception) {
            0L
        }
    }

    /**
     * Rounds down to whole seconds, but any positive duration under a second reports 1: 400 ms
     * gives 1 and 2999 ms gives 2.
     */
    fun durationSecondsOf(ms: Long): Long {
        if (ms <= 0L) return 0L
        return ((ms / 1000L).coerceAtLeast(1L))
    }

    private class ParseState {
        var movieTimescale: Long = 0L
        /**
         * Holds the last positive timescale from a non-movie header.
         */
        var mediaTimescale: Long = 0L
        /**
         * Set once, by the first header whose timescale and duration are both positive.
         */
        var headerDurationMs: Long = 0L
        /**
         * Copied into trafDefaultDuration each time its resetting container is entered, so a
         * fragment header without its own default falls back to it.
         */
        var trexDefaultDuration: Long = 0L
        var trafDefaultDuration: Long = 0L
        /**
         * Accumulated across all fragments of fragmentTrackId, in that track's timescale units.
         */
        var fragmentTicks: Long = 0L
        // media timescales in track order (track IDs are taken to count from 1 in that order)
        val trackTimescales = ArrayList<Long>()
        // fragments are counted for one track, the first one met in a fragment header
        var fragmentTrackId: Long = -1L
        /**
         * Holds the track ID of the fragment header read most recently; run ticks count only while
         * it equals fragmentTrackId.
         */
        var trafTrackId: Long = -1L

        fun durationMs(): Long {
            if (headerDurationMs > 0L) return headerDurationMs
            // Looks up index fragmentTrackId - 1; when the ID is unset (-1 gives index -2), out of
            // range or maps to 0, this falls back to timescale().
            val timescale = trackTimescales.getOrNull(fragmentTrackId.toInt() - 1)?.takeIf { it > 0L } ?: timescale()
            return when {
                // Ticks are scaled to milliseconds: 90000 ticks at timescale 90000 give 1000 ms.
                fragmentTicks > 0L && timescale > 0L -> fragmentTicks * 1000L / timescale
                else -> 0L
            }
        }

        /**
         * A track-level timescale, when a positive one was seen, takes priority over the
         * movie-level one.
         */
        fun timescale(): Long = if (mediaTimescale > 0L) mediaTimescale else movieTimescale
    }

    /**
     * Iterates sibling boxes in [start, end). Recursion shares the same state, so the order of
     * boxes in the file decides which values are set first.
     */
    private fun walk(raf: RandomAccessFile, start: Long, end: Long, state: ParseState) {
        var offset = start
        while (offset + 8 <= end) {
            raf.seek(offset)
            // The 32-bit size is read as unsigned.
            var size = raf.readInt().toLong() and 0xffffffffL
            val typeBytes = ByteArray(4)
            raf.readFully(typeBytes)
            val type = String(typeBytes, StandardCharsets.US_ASCII)
            var headerSize = 8L
            // A size of 1 means a 64-bit size follows the type, which makes the header 16 bytes.
            if (size == 1L) {
                if (offset + 16 > end) break
                size = raf.readLong()
                headerSize = 16L
            } else if (size == 0L) {
                // A size of 0 means the box runs to the end of its parent range.
                size = end - offset
            }
            // A size smaller than its own header, including a negative 64-bit size, or one that
            // overruns the parent stops this level rather than looping or misreading.
            if (size < headerSize || offset + size > end) break
            val contentStart = offset + headerSize
            val contentEnd = offset + size
            // Box types are matched by hash first, then confirmed by exact comparison.
            when (type.hashCode()) {
                3346643 -> if (type == H7f96fc5e._se_v1("").intern()) {
                    applyMvhdOrMdhd(raf, contentStart, state, movie = false)
                }
                3346671 -> if (type == H7f96fc5e._se_v1("").intern()) {
                    walk(raf, contentStart, contentEnd, state)
                }
                3351636 -> if (type == H7f96fc5e._se_v1("").intern()) {
                    walk(raf, contentStart, contentEnd, state)
                }
                3357433 -> if (type == H7f96fc5e._se_v1("").intern()) {
                    walk(raf, contentStart, contentEnd, state)
                }
                3357449 -> if (type == H7f96fc5e._se_v1("").intern()) {
                    walk(raf, contentStart, contentEnd, state)
                }
                3363868 -> if (type == H7f96fc5e._se_v1("").intern()) {
                    walk(raf, contentStart, contentEnd, state)
                }
                3363941 -> if (type == H7f96fc5e._se_v1("").intern()) {
                    applyMvhdOrMdhd(raf, contentStart, state, movie = true)
                }
                3540587 -> if (type == H7f96fc5e._se_v1("").intern()) {
                    walk(raf, contentStart, contentEnd, state)
                }
                3557102 -> if (type == H7f96fc5e._se_v1("").intern()) {
                    raf.seek(contentStart + 4)
                    // Reads the track ID after the 4-byte version and flags. The first ID met
                    // fixes which track is summed for the whole file.
                    state.trafTrackId = raf.readInt().toLong() and 0xffffffffL
                    if (state.fragmentTrackId < 0L) state.fragmentTrackId = state.trafTrackId
                    val d = parseTfhdDefaultDuration(raf, contentStart)
                    // A positive default here overrides the one copied in when the enclosing
                    // container was entered.
                    if (d > 0L) state.trafDefaultDuration = d
                }
                3568419 -> if (type == H7f96fc5e._se_v1("").intern()) {
                    // Resets the default before the children are walked, so a default from an
                    // earlier fragment does not carry over.
                    state.trafDefaultDuration = state.trexDefaultDuration
                    walk(raf, contentStart, contentEnd, state)
                }
                3568424 -> if (type == H7f96fc5e._se_v1("").intern()) {
                    walk(raf, contentStart, contentEnd, state)
                }
                3568561 -> if (type == H7f96fc5e._se_v1("").intern()) {
                    state.trexDefaultDuration = parseTrexDefaultDuration(raf, contentStart)
                }
                3569047 -> if (type == H7f96fc5e._se_v1("").intern()) {
                    // Runs from other tracks are skipped.
                    if (state.trafTrackId == state.fragmentTrackId) state.fragmentTicks += parseTrunTicks(raf, contentStart, state.trafDefaultDuration)
                }
            }
            // Advancing by the full size also skips the contents of any box that was not matched.
            offset += size
        }
    }

    private fun applyMvhdOrMdhd(
        raf: RandomAccessFile,
        contentStart: Long,
        state: ParseState,
        movie: Boolean,
    ) {
        raf.seek(contentStart)
        val version = raf.readUnsignedByte()
        raf.skipBytes(3)
        val timescale: Long
        val duration: Long
        // Version 1 has 64-bit creation and modification times (16 bytes) and a 64-bit duration;
        // version 0 uses 32-bit fields.
        if (version == 1) {
            raf.skipBytes(16)
            timescale = raf.readInt().toLong() and 0xffffffffL
            duration = raf.readLong()
        } else {
            raf.skipBytes(8)
            timescale = raf.readInt().toLong() and 0xffffffffL
            duration = raf.readInt().toLong() and 0xffffffffL
        }
        if (timescale > 0L) {
            if (movie) state.movieTimescale = timescale else state.mediaTimescale = timescale
        }
        // Even a 0 timescale is appended, so the list index stays aligned with header order, which
        // durationMs reads as track ID - 1.
        if (!movie) state.trackTimescales.add(timescale)
        if (timescale > 0L && duration > 0L && state.headerDurationMs <= 0L) {
            // With a duration of 441000 at timescale 44100, this gives 10000 ms.
            state.headerDurationMs = duration * 1000L / timescale
        }
    }

    private fun parseTrexDefaultDuration(raf: RandomAccessFile, contentStart: Long): Long {
        raf.seek(contentStart)
        raf.skipBytes(4)
        // Skips two 32-bit fields before the default sample duration.
        raf.skipBytes(8)
        return raf.readInt().toLong() and 0xffffffffL
    }

    private fun parseTfhdDefaultDuration(raf: RandomAccessFile, contentStart: Long): Long {
        raf.seek(contentStart)
        raf.skipBytes(1)
        val flags = readUInt24(raf)
        // Skips the track ID.
        raf.skipBytes(4)
        // Flag 0x01 adds an 8-byte field and flag 0x02 adds a 4-byte field; only flag 0x08 means a
        // default duration follows.
        if (flags and 0x01 != 0) raf.skipBytes(8)
        if (flags and 0x02 != 0) raf.skipBytes(4)
        if (flags and 0x08 == 0) return 0L
        return raf.readInt().toLong() and 0xffffffffL
    }

    private fun parseTrunTicks(raf: RandomAccessFile, contentStart: Long, defaultDuration: Long): Long {
        raf.seek(contentStart)
        raf.skipBytes(1)
        val flags = readUInt24(raf)
        val sampleCount = raf.readInt().toLong() and 0xffffffffL
        if (sampleCount <= 0L) return 0L
        // Flags 0x01 and 0x04 each place a 4-byte field before the sample records.
        if (flags and 0x01 != 0) raf.skipBytes(4)
        if (flags and 0x04 != 0) raf.skipBytes(4)
        if (flags and 0x100 == 0) {
            // Without per-sample durations, every sample uses the default: 30 samples × 3000 gives
            // 90000 ticks.
            return sampleCount * defaultDuration
        }
        val hasSampleSize = flags and 0x200 != 0
        val hasSampleFlags = flags and 0x400 != 0
        val hasCts = flags and 0x800 != 0
        var sum = 0L
        // Each record starts with its duration, then carries the optional 4-byte fields its flags
        // enable.
        repeat(sampleCount.toInt()) {
            sum += raf.readInt().toLong() and 0xffffffffL
            if (hasSampleSize) raf.skipBytes(4)
            if (hasSampleFlags) raf.skipBytes(4)
            if (hasCts) raf.skipBytes(4)
        }
        return sum
    }

    /**
     * A big-endian 24-bit read, used for the flags that follow the version byte.
     */
    private fun readUInt24(raf: RandomAccessFile): Int {
        val b0 = raf.readUnsignedByte()
        val b1 = raf.readUnsignedByte()
        val b2 = raf.readUnsignedByte()
        return (b0 shl 16) or (b1 shl 8) or b2
    }
}
