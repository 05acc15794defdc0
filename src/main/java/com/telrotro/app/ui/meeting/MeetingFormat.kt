/*
 * Turns meeting times, room numbers and statuses into display text, and reads user join input back
 * into a room number. parseDateTimeMillis turns raw start values into epoch millis. It first tries
 * a plain number through startAtMillis, then each entry of DATE_TIME_PATTERNS. Those millis feed
 * formatScheduleLabel and formatScheduleRange, which join formatDateLabel and formatTimeLabel.
 * resolveJoinRoomNumber tries the scheme form, then link parsing, then the bare token. The three
 * shared formatters use the default locale, while parsing and startTimePayload use Locale.US.
 */
package com.telrotro.app.ui.meeting

import android.net.Uri

import apkmanager.stringen.v1.H7f96fc5e

import com.telrotro.app.R
import com.telrotro.shybase.model.MeetingHistoryItem
import com.telrotro.shybase.model.MeetingRoom

import io.openim.android.ouicore.base.BaseApp

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone

object MeetingFormat {
    private const val MEET_SCHEME = ""

    /**
     * Used by formatMillis. dateFormat and timeFormat below supply the date and time halves of
     * schedule labels.
     */
    private val displayFormat = SimpleDateFormat(H7f96fc5e._se_v1("").intern(), Locale.getDefault())
    private val dateFormat =
        SimpleDateFormat(H7f96fc5e._se_v1("").intern(), Locale.getDefault())
    private val timeFormat =
        SimpleDateFormat(H7f96fc5e._se_v1("").intern(), Locale.getDefault())

    /**
     * parseDateTimeMillis tries these in array order, and the first one that parses the text wins,
     * so order matters where patterns overlap.
     */
    private val DATE_TIME_PATTERNS = arrayOf(
        H7f96fc5e._se_v1("").intern(),
        H7f96fc5e._se_v1("").intern(),
        H7f96fc5e._se_v1("").intern(),
        H7f96fc5e._se_v1("").intern(),
        H7f96fc5e._se_v1("").intern(),
        H7f96fc5e._se_v1("").intern(),
    )

    /**
     * Shared by the scheme and bare-token paths of resolveJoinRoomNumber.
     */
    private fun cleanToken(value: String): String = value.trim().trimEnd(*charArrayOf())

    private fun extractLinkRoomNumber(text: String): String? {
        // Input without a full link prefix is completed so that it can be parsed as a URI
        val uriText =
            when {
                // The branches are checked top to bottom, so text matching the first test is
                // parsed as is and never gets a prefix.
                text.contains(H7f96fc5e._se_v1("").intern()) -> text
                text.startsWith(H7f96fc5e._se_v1("").intern()) -> H7f96fc5e._se_v1("").intern() + text
                text.startsWith(H7f96fc5e._se_v1("").intern(), ignoreCase = true) ||
                    text.startsWith(H7f96fc5e._se_v1("").intern()) ->
                    H7f96fc5e._se_v1("").intern() + text.trimStart(*charArrayOf())
                else -> H7f96fc5e._se_v1("").intern() + text
            }
        val uri = Uri.parse(uriText)
        // The parameter name is matched ignoring case. If no such parameter exists, the result is
        // null rather than the raw text.
        val key = uri.queryParameterNames.firstOrNull {
            it.equals(H7f96fc5e._se_v1("").intern(), ignoreCase = true)
        } ?: return null
        // A parameter that is present but blank also yields null.
        return uri.getQueryParameter(key)?.trim()?.trimEnd(*charArrayOf())?.takeIf { it.isNotEmpty() }
    }

    /**
     * Compares year and day-of-year in the default time zone, so the same calendar day in another
     * year never counts as today.
     */
    private fun isSameDay(millis: Long): Boolean {
        val today = Calendar.getInstance()
        val target = Calendar.getInstance().apply { timeInMillis = millis }
        return today.get(Calendar.YEAR) == target.get(Calendar.YEAR) &&
            today.get(Calendar.DAY_OF_YEAR) == target.get(Calendar.DAY_OF_YEAR)
    }

    /**
     * Any '?' is enough, so input like "123?x" is handled as a link by extractLinkRoomNumber.
     */
    private fun looksLikeMeetingLink(text: String): Boolean =
        text.contains(H7f96fc5e._se_v1("").intern()) || text.contains('?') ||
            text.contains(H7f96fc5e._se_v1("").intern(), ignoreCase = true)

    private fun roomNumberFromMeetScheme(text: String): String? {
        if (!text.startsWith(H7f96fc5e._se_v1("").intern(), ignoreCase = true)) return null
        // Skips a fixed seven characters, cuts off any query and fragment, then URL-decodes the
        // rest. For example, a tail of "abc%31?x#y" becomes "abc1".
        val tail = text.substring(7)
        return cleanToken(Uri.decode(tail.substringBefore('?').substringBefore('#'))).takeIf { it.isNotEmpty() }
    }

    fun buildLink(roomNumber: String): String {
        val trimmed = roomNumber.trim()
        // A blank room number gives an empty link, which lets mergeDisplay keep the room's
        // existing link through ifBlank.
        return if (trimmed.isEmpty()) "" else H7f96fc5e._se_v1("").intern() + trimmed
    }

    fun displayHistorySchedule(item: MeetingHistoryItem): String {
        // The start time falls back from startedAt to startTime to createdAt, and the first value
        // that parses is used.
        val start = parseDateTimeMillis(item.startedAt)
            ?: parseDateTimeMillis(item.startTime)
            ?: parseDateTimeMillis(item.createdAt)
        val end = parseDateTimeMillis(item.endedAt)
        return if (start != null && end != null) {
            formatScheduleRange(start, end)
        } else if (start != null) {
            formatScheduleLabel(start)
        } else {
            // When nothing parses, the first non-blank raw string is shown unformatted, which may
            // be empty.
            item.startedAt.ifBlank { item.startTime }.ifBlank { item.createdAt }
        }
    }

    fun displaySchedule(rawStartAt: String, endMillis: Long? = null): String {
        val start = parseDateTimeMillis(rawStartAt)
        return if (start != null) {
            // Without an end time the meeting is assumed to last 90 minutes
            val end = endMillis ?: (start + 5_400_000L)
            formatScheduleRange(start, end)
        } else {
            // Numeric strings always parse above, so this branch gets only non-numeric text, which
            // formatStartAt returns unchanged, or blank text, which gives "".
            formatStartAt(rawStartAt)
        }
    }

    fun formatDateLabel(millis: Long): String {
        if (isSameDay(millis)) {
            // Today's date is replaced by a localized string resource read through the BaseApp
            // instance.
            return BaseApp.inst().getString(R.string.meeting_schedule_today)
        }
        return dateFormat.format(Date(millis))
    }

    fun formatMillis(millis: Long): String = displayFormat.format(Date(millis))

    fun formatRoomNumberDisplay(roomNumber: String): String {
        // Non-digits are dropped and the rest is grouped in threes. For example, "12-3456 78"
        // becomes 123, 456 and 78 joined by the separator.
        val digits = roomNumber.filter { it.isDigit() }
        if (digits.isEmpty()) {
            return roomNumber
        }
        return digits.chunked(3).joinToString(H7f96fc5e._se_v1("").intern())
    }

    fun formatScheduleLabel(millis: Long): String =
        "${formatDateLabel(millis)}${H7f96fc5e._se_v1("").intern()}${formatTimeLabel(millis)}"

    fun formatScheduleRange(startMillis: Long, endMillis: Long): String {
        // Only the end's time of day is shown, so a range that crosses midnight gives no end date.
        val endLabel = timeFormat.format(Date(endMillis))
        return "${formatScheduleLabel(startMillis)}-$endLabel"
    }

    fun formatStartAt(raw: String): String {
        if (raw.isBlank()) return ""
        val millis = raw.toLongOrNull() ?: return raw
        // Values below 10^10 are epoch seconds
        val value = if (millis < 10_000_000_000L) millis * 1000 else millis
        return formatMillis(value)
    }

    fun formatTimeLabel(millis: Long): String = timeFormat.format(Date(millis))

    fun isActive(status: String): Boolean =
        status.equals(H7f96fc5e._se_v1("").intern(), ignoreCase = true) ||
            status.equals(H7f96fc5e._se_v1("").intern(), ignoreCase = true)

    fun isEnded(status: String): Boolean = status.equals(H7f96fc5e._se_v1("").intern(), ignoreCase = true)

    fun mergeDisplay(room: MeetingRoom, title: String, startAt: String): MeetingRoom =
        room.copy(
            title = room.title.ifBlank { title },
            startAt = room.startAt.ifBlank { startAt },
            link = buildLink(room.roomNumber).ifBlank { room.link },
        )

    fun parseDateTimeMillis(raw: String?): Long? {
        if (raw.isNullOrBlank()) return null
        // Numeric input is taken as epoch seconds or millis before any pattern is tried, so digit
        // strings never reach the patterns.
        startAtMillis(raw)?.let { return it }
        val trimmed = raw.trim()
        for (pattern in DATE_TIME_PATTERNS) {
            try {
                val fmt = SimpleDateFormat(pattern, Locale.US).apply {
                    // Strict parsing rejects out-of-range fields such as month 13 instead of
                    // rolling them over.
                    isLenient = false
                    // Patterns containing either marker are read in a fixed zone, and all other
                    // patterns use the device zone.
                    timeZone =
                        if (pattern.contains(H7f96fc5e._se_v1("").intern()) ||
                            pattern.contains(H7f96fc5e._se_v1("").intern())
                        ) {
                            TimeZone.getTimeZone(H7f96fc5e._se_v1("").intern())
                        } else {
                            TimeZone.getDefault()
                        }
                }
                // A new formatter per pattern keeps these settings off the shared formatters. A
                // parse failure is swallowed so that the next pattern is tried.
                fmt.parse(trimmed)?.let { return it.time }
            } catch (_: Exception) {
            }
        }
        return null
    }

    fun resolveJoinRoomNumber(input: String): String? {
        // Whitespace inside the input is removed too, so "123 456" becomes "123456".
        val trimmed = input.filterNot { it.isWhitespace() }
        if (trimmed.isEmpty()) {
            return null
        }
        // Link-like input returns whatever extractLinkRoomNumber finds, null included, and never
        // falls back to the bare token.
        roomNumberFromMeetScheme(trimmed)?.let { return it }
        if (trimmed.contains(H7f96fc5e._se_v1("").intern(), ignoreCase = true) ||
            looksLikeMeetingLink(trimmed)
        ) {
            return extractLinkRoomNumber(trimmed)
        }
        return cleanToken(trimmed).takeIf { it.isNotEmpty() }
    }

    fun startAtMillis(raw: String): Long? {
        if (raw.isBlank()) return null
        val millis = raw.toLongOrNull() ?: return null
        // Values below 10^10 are epoch seconds
        return if (millis < 10_000_000_000L) millis * 1000 else millis
    }

    fun startTimePayload(calendar: Calendar): String {
        // Uses Locale.US and a fixed zone so that the payload does not depend on device settings.
        val fmt = SimpleDateFormat(H7f96fc5e._se_v1("").intern(), Locale.US)
        fmt.timeZone = TimeZone.getTimeZone(H7f96fc5e._se_v1("").intern())
        return fmt.format(calendar.time)
    }

    /**
     * Title prefers item.title, then item.name, then the title argument. startAt prefers startTime
     * before startedAt, the reverse of the order in displayHistorySchedule.
     */
    fun toRoom(item: MeetingHistoryItem, title: String = ""): MeetingRoom =
        MeetingRoom(
            id = item.id,
            roomNumber = item.roomNumber,
            hostUid = item.hostUid,
            status = item.status,
            title = item.title.ifBlank { item.name }.ifBlank { title },
            startAt = item.startTime.ifBlank { item.startedAt }.ifBlank { item.createdAt },
            link = buildLink(item.roomNumber),
        )
}
