/*
 * Wraps the meeting API service in suspend calls that each build a JSON body from key-value pairs
 * with meetingJsonBody and send it through the API the provider returns at that moment. Calls that
 * return data read the response text, parse it as an envelope with ImResponseParser and unwrap it
 * with requireData. create, history and info then normalize display fields on rooms or history
 * items, while join returns the parsed data unchanged. The remaining calls return nothing and only
 * check the envelope with requireSuccessFromEnvelope, reading its data as a String and discarding
 * it.
 */
package com.telrotro.shybase.repository

import apkmanager.stringen.v1.StringLookup
import com.telrotro.shybase.model.MeetingHandRequest
import com.telrotro.shybase.model.MeetingHistoryItem
import com.telrotro.shybase.model.MeetingHistoryResult
import com.telrotro.shybase.model.MeetingInfoResult
import com.telrotro.shybase.model.MeetingJoinResult
import com.telrotro.shybase.model.MeetingRoom
import com.telrotro.shybase.net.api.MeetingApiService
import com.telrotro.shybase.net.api.MeetingApiServiceProvider
import com.telrotro.shybase.net.api.meetingJsonBody
import com.telrotro.shybase.net.api.requireSuccessFromEnvelope
import com.telrotro.shybase.net.classic.ImResponseParser
import com.telrotro.shybase.net.classic.requireData
import kotlin.reflect.typeOf
import kotlinx.serialization.builtins.serializer

object MeetingRepository {

    /**
     * Read from the provider on every access, so this object caches no service instance and each
     * call uses whatever the provider hands out at that time.
     */
    private val api: MeetingApiService
        get() = MeetingApiServiceProvider.getApi()

    suspend fun create(name: String, startTime: String): MeetingRoom =
        api.create(
            meetingJsonBody(
                StringLookup._se_v1("").intern() to name,
                StringLookup._se_v1("").intern() to startTime,
            ),
        ).use {
            // use closes the response body after its text is read, even when parsing or
            // requireData throws; the room is normalized before being returned.
            ImResponseParser.parseEnvelope<MeetingRoom>(it.string(), typeOf<MeetingRoom>()).requireData().resolveDisplay()
        }

    suspend fun history(page: Int, pageSize: Int = 5): MeetingHistoryResult =
        api.history(
            meetingJsonBody(
                StringLookup._se_v1("").intern() to page,
                StringLookup._se_v1("").intern() to pageSize,
            ),
        ).use {
            // Only the list is replaced in the page copy, so the other page fields pass through as
            // parsed. With the default pageSize of 5, page 1 asks for five items.
            ImResponseParser.parseEnvelope<MeetingHistoryResult>(it.string(), typeOf<MeetingHistoryResult>())
                .requireData()
                .let { page ->
                    page.copy(list = page.list.map { item -> item.resolveDisplay() })
                }
        }

    /**
     * The optional meetingToken is passed to api.info as its own argument, not inside the JSON
     * body, which carries only the room number.
     */
    suspend fun info(
        roomNumber: String,
        meetingToken: String? = null,
    ): MeetingInfoResult =
        api.info(
            meetingToken,
            meetingJsonBody(StringLookup._se_v1("").intern() to roomNumber),
        ).use {
            val info = ImResponseParser.parseEnvelope<MeetingInfoResult>(it.string(), typeOf<MeetingInfoResult>())
                .requireData()
            // Only the nested room is normalized; every other field of the info result is kept as
            // parsed.
            info.copy(room = info.room.resolveDisplay())
        }

    /**
     * phone and name are added to the body even when null, so how a missing value appears in the
     * JSON is decided by meetingJsonBody.
     */
    suspend fun join(
        roomNumber: String,
        phone: String? = null,
        name: String? = null,
    ): MeetingJoinResult =
        api.join(
            meetingJsonBody(
                StringLookup._se_v1("").intern() to roomNumber,
                StringLookup._se_v1("").intern() to phone,
                StringLookup._se_v1("").intern() to name,
            ),
        ).use {
            ImResponseParser.parseEnvelope<MeetingJoinResult>(it.string(), typeOf<MeetingJoinResult>())
                .requireData()
        }

    /**
     * The envelope's data is read as a String and then dropped; the caller gets no result, only
     * the outcome of the success check.
     */
    suspend fun end(roomNumber: String) {
        api.end(meetingJsonBody(StringLookup._se_v1("").intern() to roomNumber))
            .requireSuccessFromEnvelope(String.serializer())
    }

    /**
     * Unlike info, a meeting token is required here and is passed outside the body.
     */
    suspend fun raiseHand(
        roomNumber: String,
        meetingToken: String,
    ) {
        api.raiseHand(
            meetingToken,
            meetingJsonBody(StringLookup._se_v1("").intern() to roomNumber),
        ).requireSuccessFromEnvelope(String.serializer())
    }

    suspend fun setJoinMode(roomNumber: String, joinMode: String) {
        api.setJoinMode(
            meetingJsonBody(
                StringLookup._se_v1("").intern() to roomNumber,
                StringLookup._se_v1("").intern() to joinMode,
            ),
        ).requireSuccessFromEnvelope(String.serializer())
    }

    suspend fun approveJoin(roomNumber: String, memberId: Long, approve: Boolean) {
        api.approveJoin(
            meetingJsonBody(
                StringLookup._se_v1("").intern() to roomNumber,
                StringLookup._se_v1("").intern() to memberId,
                StringLookup._se_v1("").intern() to approve,
            ),
        ).requireSuccessFromEnvelope(String.serializer())
    }

    /**
     * memberId and requestId are sent as separate keys, so the request id must be the hand
     * request's own id, not the member's.
     */
    suspend fun approveHand(
        roomNumber: String,
        memberId: Long,
        requestId: Long,
        approve: Boolean,
    ) {
        api.approveHand(
            meetingJsonBody(
                StringLookup._se_v1("").intern() to roomNumber,
                StringLookup._se_v1("").intern() to memberId,
                StringLookup._se_v1("").intern() to requestId,
                StringLookup._se_v1("").intern() to approve,
            ),
        ).requireSuccessFromEnvelope(String.serializer())
    }

    suspend fun setAdmin(roomNumber: String, memberId: Long, isAdmin: Boolean) {
        api.setAdmin(
            meetingJsonBody(
                StringLookup._se_v1("").intern() to roomNumber,
                StringLookup._se_v1("").intern() to memberId,
                StringLookup._se_v1("").intern() to isAdmin,
            ),
        ).requireSuccessFromEnvelope(String.serializer())
    }

    suspend fun kick(roomNumber: String, memberId: Long) {
        api.kick(
            meetingJsonBody(
                StringLookup._se_v1("").intern() to roomNumber,
                StringLookup._se_v1("").intern() to memberId,
            ),
        ).requireSuccessFromEnvelope(String.serializer())
    }

    suspend fun forceMute(roomNumber: String, memberId: Long) {
        api.forceMute(
            meetingJsonBody(
                StringLookup._se_v1("").intern() to roomNumber,
                StringLookup._se_v1("").intern() to memberId,
            ),
        ).requireSuccessFromEnvelope(String.serializer())
    }

    suspend fun muteAll(roomNumber: String) {
        api.muteAll(meetingJsonBody(StringLookup._se_v1("").intern() to roomNumber))
            .requireSuccessFromEnvelope(String.serializer())
    }

    /**
     * Uses requestId when it is positive and otherwise falls back to id. For example, requestId 7
     * gives 7, while requestId 0 or -1 with id 42 gives 42.
     */
    fun handRequestId(request: MeetingHandRequest): Long =
        request.requestId.takeIf { it > 0L } ?: request.id

    // Blank title falls back to the name, blank start falls back to the start time.
    private fun MeetingRoom.resolveDisplay(): MeetingRoom =
        copy(
            title = title.ifBlank { name },
            startAt = startAt.ifBlank { startTime },
        )

    /**
     * History items only get the title fallback to name; no start field is adjusted here.
     */
    private fun MeetingHistoryItem.resolveDisplay(): MeetingHistoryItem =
        copy(
            title = title.ifBlank { name },
        )
}
