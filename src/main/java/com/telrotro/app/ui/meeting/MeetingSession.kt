/*
 * Keeps the state of the one meeting room the local user is in, as a single MeetingRoomUiState
 * flow. A start call connects the MeetingRoomController and joins through MeetingRepository. It
 * then reads room info once, and again on a timer. Live data-channel payloads from the controller
 * (hand raised, hand reviewed, member left) are parsed and merged into the same state between
 * polls. Several shared fields and sets track raised hands so that live events and polled server
 * lists agree; they are cleared on a room change and on release. attach must run before start can
 * connect, and release builds a fresh coroutine scope so later calls can still launch.
 */
package com.telrotro.app.ui.meeting

import android.app.Application
import apkmanager.stringen.v1.H7f96fc5e
import com.telrotro.app.R
import com.telrotro.app.vm.MeetingParticipantTile
import com.telrotro.app.vm.MeetingRoomUiState
import com.telrotro.shybase.cache.UserCache
import com.telrotro.shybase.model.MeetingHandRequest
import com.telrotro.shybase.model.MeetingInfoResult
import com.telrotro.shybase.model.MeetingMember
import com.telrotro.shybase.repository.MeetingRepository
import com.telrotro.shybase.utils.showToast
import com.telrotro.shybase.vm.SingleLiveEvent
import io.openim.android.ouicalling.meeting.MeetingRoomController
import io.openim.android.ouicore.base.BaseApp
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import org.json.JSONObject

object MeetingSession {
    private const val STATUS_APPROVED = ""
    private const val STATUS_LEFT = ""
    private const val STATUS_PENDING = ""
    private const val STATUS_REJECTED = ""
    private const val TYPE_HAND_RAISED = ""
    private const val TYPE_HAND_REVIEWED = ""
    private const val TYPE_MEMBER_LEFT = ""

    /**
     * Every change to the room state goes through update on this flow, so collectors of uiState
     * see one consistent snapshot.
     */
    private val _uiState = MutableStateFlow(MeetingRoomUiState())
    val uiState: StateFlow<MeetingRoomUiState> = _uiState.asStateFlow()

    /**
     * One-shot events: toast carries messages to show, and finished carries the reason text when
     * the meeting closes (empty when leave is called with its default).
     */
    val toast = SingleLiveEvent<String>()
    val finished = SingleLiveEvent<String>()

    internal var controller: MeetingRoomController? = null
        private set

    /**
     * Main.immediate keeps state updates and controller calls on the main thread, running at once
     * when already there. The scope is a var because release replaces it.
     */
    private var scope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)
    private var pollJob: Job? = null
    private var startJob: Job? = null
    /**
     * Server member id of the local user, 0 until known; used to find the user in member lists and
     * hand requests.
     */
    var selfMemberId: Long = 0
        private set
    var joinParams: MeetingJoinParams? = null
        private set
    /**
     * Sent to info and raiseHand; info gets null while it is blank.
     */
    private var meetingToken: String = ""

    /**
     * Id of the local user's hand request that a live review event resolved. Together with
     * reviewedApproved, it lets resolveSpeakPermission honour that review while the server still
     * lists the hand.
     */
    internal var reviewedRequestId: Long = 0
    private var reviewedApproved = false
    /**
     * Set once polled data showed the local user's own pending hand, so that hand vanishing later
     * can be read as an approval.
     */
    private var sawOwnPendingHand = false
    /**
     * Last polled hand list, reused when live events rebuild the visible hand list between polls.
     */
    private var serverHandRequests: List<MeetingHandRequest> = emptyList()
    /**
     * Hands announced live but not yet in a server list, keyed by request id; insertion order is
     * the order they are appended in mergeHands.
     */
    private val pendingLiveHands = linkedMapOf<Long, MeetingHandRequest>()
    /**
     * Reviewed hands to hide. seenDismissedOnServer records which of them a server list has shown
     * since the review.
     */
    private val dismissedHandIds = mutableSetOf<Long>()
    private val seenDismissedOnServer = mutableSetOf<Long>()
    /**
     * Keys of member-left events already handled, so repeated deliveries are ignored.
     */
    private val seenMemberLeft = mutableSetOf<String>()
    var minimized: Boolean = false
        set(value) {
            field = value
        }

    /**
     * Creates the controller only once and routes its data payloads to onMeetingData; later calls
     * keep the existing controller.
     */
    fun attach(app: Application) {
        if (controller == null) {
            controller = MeetingRoomController(app).also { it.onData = ::onMeetingData }
        }
    }

    fun isConnected(): Boolean = controller != null && _uiState.value.connected

    /**
     * Three paths. If already connected to the same room, only the params, token and member id are
     * refreshed, and polling is kept running. If connected to a different room, everything is
     * released and re-attached first. Whenever the room number differs (including a first start),
     * the hand signals are cleared before joining.
     */
    fun start(params: MeetingJoinParams) {
        val current = _uiState.value
        if (isConnected() && current.roomNumber == params.roomNumber) {
            joinParams = params
            // A blank token or a non-positive member id in the new params keeps the value already
            // held.
            if (params.meetingToken.isNotBlank()) {
                meetingToken = params.meetingToken
            }
            if (params.memberId > 0) {
                selfMemberId = params.memberId
            }
            minimized = false
            // A running poll loop is left alone rather than restarted.
            if (pollJob?.isActive == true) return
            startPolling()
            return
        }
        // release resets _uiState, but current still holds the old room, so the check below also
        // resets hand signals.
        if (isConnected() && !current.roomNumber.isNullOrBlank() && current.roomNumber != params.roomNumber) {
            release()
            attach(BaseApp.inst() as android.app.Application)
        }
        if (current.roomNumber != params.roomNumber) {
            resetHandSignals()
        }

        joinParams = params
        meetingToken = params.meetingToken
        selfMemberId = params.memberId

        // handRaised and speakGranted survive only when re-entering the same room number; moving
        // from room A to room B clears both.
        _uiState.update {
            it.copy(
                title = params.title,
                startAt = params.startAt,
                roomNumber = params.roomNumber,
                role = params.role,
                micEnabled = params.publishMic && params.role != H7f96fc5e._se_v1("").intern(),
                handRaised = it.roomNumber == params.roomNumber && it.handRaised,
                speakGranted = it.roomNumber == params.roomNumber && it.speakGranted,
            ).let { state ->
                state.copy(
                    participants = buildParticipants(
                        members = state.members,
                        selfMicEnabled = state.micEnabled,
                        role = state.role,
                    ),
                )
            }
        }

        // While a connect is still in flight, the state above is updated but no second connect is
        // started.
        if (startJob?.isActive == true) return
        // showError is false, so a failed connect or join ends the job without a toast.
        startJob = launch(showError = false) {
            // If the controller is null, or connect yields null, the job ends here: connected
            // stays false and no join or polling happens.
            controller?.connect(
                roomNumber = params.roomNumber,
                liveKitUrl = params.livekitUrl,
                liveKitToken = params.livekitToken,
                publishMicrophone = params.publishMic && params.role != H7f96fc5e._se_v1("").intern(),
            ) { message ->
                finished.setValue(message)
            } ?: return@launch
            _uiState.update { it.copy(connected = true) }

            // If the join call fails, the member id from the params is kept.
            selfMemberId = runCatching {
                MeetingRepository.join(
                    params.roomNumber,
                    name = UserCache.instance.user?.name,
                ).member.id
            }.getOrDefault(selfMemberId)
            // The first refresh runs right away and the loop then waits POLL_INFO_MS before each
            // later one. If this first refresh throws, the launch wrapper catches it and polling
            // is not started.
            refreshInfo()
            startPolling()
        }
    }

    /**
     * Cancelling the old loop first means only one poll loop exists. runCatching keeps the loop
     * going after a failed refresh.
     */
    internal fun startPolling() {
        pollJob?.cancel()
        pollJob = scope.launch {
            while (true) {
                delay(MeetingConfig.POLL_INFO_MS)
                runCatching { refreshInfo() }
            }
        }
    }

    /**
     * Does nothing while not connected.
     */
    fun refreshFromServer() {
        if (!isConnected()) return
        launch(showError = false) { refreshInfo() }
    }

    /**
     * Reads the room number current at call time.
     */
    internal suspend fun refreshInfo() {
        val number = _uiState.value.roomNumber
        val info = MeetingRepository.info(number, meetingToken.takeIf { it.isNotBlank() })
        applyInfo(info)
    }

    /**
     * Order matters. An ended room, then a removed self, each leave and stop processing. Otherwise
     * attendees, pending joins, role and speak rights are worked out from the previous state, and
     * everything is written in one update. Toasts fire only on transitions against that previous
     * state.
     */
    private fun applyInfo(info: MeetingInfoResult) {
        if (info.room.status.equals(H7f96fc5e._se_v1("").intern(), ignoreCase = true)) {
            leave(BaseApp.inst().getString(R.string.meeting_ended))
            return
        }
        // self is null when no member has selfMemberId. Then the status check is false and the
        // role falls back to the current state's role.
        val self = info.members.find { it.id == selfMemberId }
        if (self?.status.equals(H7f96fc5e._se_v1("").intern(), ignoreCase = true)) {
            leave(BaseApp.inst().getString(R.string.meeting_kicked))
            return
        }
        val attending = info.members.filter { isAttending(it) }
        // The server's join requests are used when present; if that list is empty, pending joins
        // are derived from members with a given status, excluding one role.
        val pending = info.joinRequests.ifEmpty {
            info.members.filter {
                it.status.equals(H7f96fc5e._se_v1("").intern(), ignoreCase = true) &&
                    it.role != H7f96fc5e._se_v1("").intern()
            }
        }
        val role = self?.role ?: _uiState.value.role
        val previous = _uiState.value
        serverHandRequests = info.handRequests
        val speakState = resolveSpeakPermission(
            previous = previous,
            self = self,
            requests = info.handRequests,
            role = role,
        )
        var micEnabled = previous.micEnabled
        // A listener without permission has the microphone switched off in both the controller and
        // the state.
        if (isListener(role) && !speakState.granted && micEnabled) {
            controller?.setMicrophoneEnabled(false)
            micEnabled = false
        }
        _uiState.update { state ->
            state.copy(
                title = info.room.title.ifBlank { state.title },
                startAt = info.room.startAt.ifBlank { state.startAt },
                role = role,
                memberCount = attending.size.coerceAtLeast(1),
                micEnabled = micEnabled,
                joinMode = info.room.joinMode.ifBlank { state.joinMode },
                members = attending,
                participants = buildParticipants(attending, micEnabled, role),
                handRequests = mergeHands(serverHandRequests, info.members),
                handRaised = speakState.handRaised,
                speakGranted = speakState.granted,
                joinRequests = pending,
            )
        }
        // Toasts only on a change: newly granted, or rejected after a hand was raised.
        // resolveSpeakPermission already requires previous.handRaised for rejected.
        if (isListener(role) && speakState.granted && !previous.speakGranted) {
            toast.setValue(BaseApp.inst().getString(R.string.meeting_speak_allowed))
        } else if (isListener(role) && speakState.rejected && previous.handRaised) {
            toast.setValue(BaseApp.inst().getString(R.string.meeting_speak_rejected))
        }
    }

    /**
     * The local user is matched by member id or by uid. The local tile's mic and speaking flags
     * both come from selfMicEnabled, while other members are looked up in the controller by
     * livekit identity. A blank name falls back to the uid.
     */
    private fun buildParticipants(
        members: List<MeetingMember>,
        selfMicEnabled: Boolean,
        role: String,
    ): List<MeetingParticipantTile> {
        val selfUid = UserCache.instance.user?.uid.orEmpty()
        val tiles = members.map { member ->
            val isSelf = member.id == selfMemberId || (selfUid.isNotBlank() && member.uid == selfUid)
            val micOn = if (isSelf) {
                selfMicEnabled
            } else {
                controller?.isMicEnabled(member.livekitIdentity) == true
            }
            val speaking = if (isSelf) {
                selfMicEnabled
            } else {
                controller?.isSpeaking(member.livekitIdentity) == true
            }
            MeetingParticipantTile(
                member.id,
                member.name.ifBlank { member.uid.orEmpty() },
                isSelf,
                member.role == H7f96fc5e._se_v1("").intern(),
                speaking,
                micOn,
            )
        }
        // sortedWith is stable: self first, then host, and server order otherwise.
        if (tiles.isNotEmpty()) {
            return tiles.sortedWith(
                compareByDescending<MeetingParticipantTile> { it.isSelf }.thenByDescending { it.isHost },
            )
        }
        // Nobody attending yet: show a tile for the local user only.
        return listOf(
            MeetingParticipantTile(
                selfMemberId,
                UserCache.instance.user?.name.orEmpty(),
                true,
                role == H7f96fc5e._se_v1("").intern(),
                selfMicEnabled,
                selfMicEnabled,
            ),
        )
    }

    /**
     * Payloads that fail to parse or name another room are dropped; the room check applies only
     * when both room numbers are non-blank.
     */
    internal fun onMeetingData(payload: ByteArray) {
        val event = parseMeetingEvent(payload) ?: return
        val roomNumber = _uiState.value.roomNumber
        if (event.roomNumber.isNotBlank() && !roomNumber.isNullOrBlank() && event.roomNumber != roomNumber) {
            return
        }
        when (event.type) {
            H7f96fc5e._se_v1("").intern() -> onHandRaised(event)
            H7f96fc5e._se_v1("").intern() -> onHandReviewed(event)
            H7f96fc5e._se_v1("").intern() -> onMemberLeft(event)
        }
    }

    /**
     * Shown only to a host or admin, only for one status value, and only with a positive request
     * id. Clearing the id from the dismissal sets lets a re-raised request with a known id appear
     * again.
     */
    private fun onHandRaised(event: MeetingLiveEvent) {
        if (!event.status.equals(H7f96fc5e._se_v1("").intern(), ignoreCase = true)) return
        if (!isHostOrAdmin()) return
        val id = event.requestId.takeIf { it > 0 } ?: return
        dismissedHandIds.remove(id)
        seenDismissedOnServer.remove(id)
        pendingLiveHands[id] = MeetingHandRequest(
            id = id,
            requestId = id,
            memberId = event.memberId,
            name = event.name,
            status = H7f96fc5e._se_v1("").intern(),
        )
        _uiState.update { it.copy(handRequests = mergeHands(serverHandRequests, it.members)) }
    }

    /**
     * A non-positive request id falls back to the member id. The reviewed hand leaves the live
     * list and is hidden until the server drops it, and any other live hand from the same member
     * is removed too. isSelf applies only to a listener whose member id matches.
     */
    private fun onHandReviewed(event: MeetingLiveEvent) {
        val approved = event.status.equals(H7f96fc5e._se_v1("").intern(), ignoreCase = true)
        val rejected = event.status.equals(H7f96fc5e._se_v1("").intern(), ignoreCase = true)
        val isSelf = event.memberId > 0 && event.memberId == selfMemberId && isListener(_uiState.value.role)
        if (!approved && !rejected) return

        val resolvedId = event.requestId.takeIf { it > 0 } ?: event.memberId
        if (resolvedId > 0) {
            pendingLiveHands.remove(resolvedId)
            dismissedHandIds.add(resolvedId)
        }
        if (event.memberId > 0) {
            pendingLiveHands.entries.removeAll { it.value.memberId == event.memberId }
        }
        // Records the review so the next poll does not bring the raised or pending state back
        // while the server still lists this hand.
        if (isSelf) {
            reviewedRequestId = resolvedId
            reviewedApproved = approved
            sawOwnPendingHand = false
        }

        val previous = _uiState.value
        var micEnabled = previous.micEnabled
        if (isSelf && rejected && micEnabled) {
            controller?.setMicrophoneEnabled(false)
            micEnabled = false
        }
        // Uses members from before the update, matching what the update copies from.
        val hands = mergeHands(serverHandRequests, previous.members)
        _uiState.update {
            if (!isSelf) {
                it.copy(handRequests = hands)
            } else {
                it.copy(
                    micEnabled = micEnabled,
                    handRequests = hands,
                    handRaised = false,
                    speakGranted = approved,
                ).let { state ->
                    state.copy(
                        participants = buildParticipants(state.members, micEnabled, state.role),
                    )
                }
            }
        }

        // The same transition rule as applyInfo: a toast only when newly allowed, or rejected
        // after a raised hand.
        if (isSelf) {
            if (approved && !previous.speakGranted) {
                toast.setValue(BaseApp.inst().getString(R.string.meeting_speak_allowed))
            } else if (rejected && previous.handRaised) {
                toast.setValue(BaseApp.inst().getString(R.string.meeting_speak_rejected))
            }
        }
    }

    /**
     * Events with a livekit identity are de-duplicated on a key built from room number and
     * identity. Events without one are never de-duplicated.
     */
    private fun onMemberLeft(event: MeetingLiveEvent) {
        if (!event.status.equals(H7f96fc5e._se_v1("").intern(), ignoreCase = true)) return

        val identity = event.livekitIdentity
        if (identity.isNotBlank()) {
            val key = "${H7f96fc5e._se_v1("").intern()}${event.roomNumber}${H7f96fc5e._se_v1("").intern()}$identity"
            if (!seenMemberLeft.add(key)) return
        }

        val memberId = event.memberId
        // The member is removed locally only when the id is positive and both id and identity
        // match. A server refresh follows in every case that passed the checks above.
        if (memberId > 0 && identity.isNotBlank()) {
            _uiState.update { state ->
                val members = state.members.filterNot { it.id == memberId && it.livekitIdentity == identity }
                // Returning the same state leaves the flow unchanged when nobody matched.
                if (members.size == state.members.size) return@update state
                val count = members.size.coerceAtLeast(1)
                state.copy(
                    members = members,
                    memberCount = count,
                    participants = buildParticipants(members, state.micEnabled, state.role),
                    joinRequests = state.joinRequests.filterNot {
                        it.id == memberId && it.livekitIdentity == identity
                    },
                )
            }
        }

        launch(showError = false) { refreshInfo() }
    }

    /**
     * Invalid JSON, or a type outside the three handled ones, gives null. The type is trimmed and
     * lowercased and the status is trimmed and uppercased, so later comparisons do not depend on
     * the sender's casing or spacing.
     */
    private fun parseMeetingEvent(payload: ByteArray): MeetingLiveEvent? {
        val json = runCatching { JSONObject(String(payload, Charsets.UTF_8)) }.getOrNull() ?: return null
        val type = json.optString(H7f96fc5e._se_v1("").intern()).trim().lowercase()
        if (type != H7f96fc5e._se_v1("").intern() &&
            type != H7f96fc5e._se_v1("").intern() &&
            type != H7f96fc5e._se_v1("").intern()
        ) {
            return null
        }
        return MeetingLiveEvent(
            type = type,
            roomNumber = json.optString(H7f96fc5e._se_v1("").intern()),
            requestId = json.optFlexibleLong(H7f96fc5e._se_v1("").intern()),
            memberId = json.optFlexibleLong(H7f96fc5e._se_v1("").intern()),
            name = json.optString(H7f96fc5e._se_v1("").intern()),
            status = json.optString(H7f96fc5e._se_v1("").intern()).trim().uppercase(),
            livekitIdentity = json.optString(H7f96fc5e._se_v1("").intern()),
        )
    }

    /**
     * Accepts ids sent as numbers or strings: 12.7 becomes 12 and "42" becomes 42. A missing key,
     * "abc", JSON null or any other type gives 0.
     */
    private fun JSONObject.optFlexibleLong(key: String): Long {
        val raw = opt(key) ?: return 0L
        return when (raw) {
            is Number -> raw.toLong()
            is String -> raw.toLongOrNull() ?: 0L
            else -> 0L
        }
    }

    /**
     * Builds the visible hand list and also advances the shared dismissal state, so each call can
     * change it. Names are taken first from the hands already shown, overridden by live hands,
     * with member names as a last fallback.
     */
    private fun mergeHands(
        server: List<MeetingHandRequest>,
        members: List<MeetingMember>,
    ): List<MeetingHandRequest> {
        val prevNames = buildMap {
            _uiState.value.handRequests.forEach { hand ->
                val id = MeetingRepository.handRequestId(hand)
                if (id > 0 && hand.name.isNotBlank()) put(id, hand.name)
            }
            pendingLiveHands.forEach { (id, hand) ->
                if (hand.name.isNotBlank()) put(id, hand.name)
            }
        }
        val memberNames = buildMap {
            members.forEach { member ->
                if (member.id > 0 && member.name.isNotBlank()) put(member.id, member.name)
            }
        }
        // Dismissal lifecycle: if request 7 is reviewed, it stays hidden. When a poll lists 7 it
        // is marked seen, still hidden. When a later poll omits 7, it leaves both sets.
        val serverIds = server.map { MeetingRepository.handRequestId(it) }.toSet()

        // Reviewed hands stay hidden until the server has listed them and then dropped them.
        dismissedHandIds.forEach { id ->
            if (id in serverIds) seenDismissedOnServer.add(id)
        }
        val readyToClear = dismissedHandIds.filter { id ->
            id in seenDismissedOnServer && id !in serverIds
        }
        dismissedHandIds.removeAll(readyToClear.toSet())
        // Keeps the seen set a subset of the dismissed ids.
        seenDismissedOnServer.retainAll(dismissedHandIds)
        // Live hands are dropped once the server lists them or they are dismissed, so no hand
        // appears twice.
        pendingLiveHands.keys.toList().forEach { id ->
            if (id in serverIds || id in dismissedHandIds) {
                pendingLiveHands.remove(id)
            }
        }

        // Server hands that are not dismissed come first, with names filled in, followed by the
        // live hands still waiting for the server.
        val merged = mutableListOf<MeetingHandRequest>()
        server.forEach { hand ->
            val id = MeetingRepository.handRequestId(hand)
            if (id in dismissedHandIds) return@forEach
            merged += hand.withKeptName(id, prevNames, memberNames)
        }
        merged += pendingLiveHands.values
        return merged
    }

    /**
     * A hand's own non-blank name wins. Otherwise the name known for its request id is used, then
     * the member's name when memberId is positive. With neither, the hand is returned unchanged.
     */
    private fun MeetingHandRequest.withKeptName(
        id: Long,
        knownNames: Map<Long, String>,
        memberNames: Map<Long, String>,
    ): MeetingHandRequest {
        if (name.isNotBlank()) return this
        val fallback = knownNames[id] ?: memberNames[memberId]?.takeIf { memberId > 0 } ?: return this
        return copy(name = fallback)
    }

    private data class MeetingLiveEvent(
        val type: String,
        val roomNumber: String,
        val requestId: Long,
        val memberId: Long,
        val name: String,
        val status: String,
        val livekitIdentity: String = "",
    )

    private data class SpeakPermission(
        val granted: Boolean,
        val handRaised: Boolean,
        val rejected: Boolean,
    )

    /**
     * Non-listeners can always speak. For a listener the local user's hand is found, and a live
     * review applies only while the server still shows that same hand id. A different non-zero id
     * means a new request, so the stored review is cleared.
     */
    private fun resolveSpeakPermission(
        previous: MeetingRoomUiState,
        self: MeetingMember?,
        requests: List<MeetingHandRequest>,
        role: String,
    ): SpeakPermission {
        if (!isListener(role)) {
            return SpeakPermission(granted = true, handRaised = false, rejected = false)
        }
        val hand = findSelfHand(requests)
        val handId = hand?.let { MeetingRepository.handRequestId(it) } ?: 0L
        val reviewed = reviewedRequestId != 0L && handId == reviewedRequestId
        if (reviewedRequestId != 0L && handId != 0L && handId != reviewedRequestId) {
            reviewedRequestId = 0L
        }
        val pending = hand != null && isPendingHand(hand.status) && !reviewed
        /**
         * Approval comes from canSpeak, an approved hand status, or a matching live approval.
         * Rejection comes from a rejected status, being muted, or a matching live rejection.
         */
        val approved =
            self?.canSpeak == true ||
            (hand != null && isApprovedHand(hand.status)) ||
            (reviewed && reviewedApproved)
        val rejected =
            (hand != null && isRejectedHand(hand.status)) ||
            self?.muted == true ||
            (reviewed && !reviewedApproved)
        if (pending) {
            sawOwnPendingHand = true
        }
        // Our pending hand vanished from the server without a rejection: treat it as approved.
        val approvedFromDisappearedHand = sawOwnPendingHand && hand == null && previous.handRaised && !rejected
        if (rejected || approved || approvedFromDisappearedHand) {
            sawOwnPendingHand = false
        }
        /**
         * Rejection wins: a member with canSpeak who is also muted ends with granted false. With
         * neither signal, the previous grant carries over.
         */
        val granted = when {
            rejected -> false
            approved || approvedFromDisappearedHand -> true
            else -> previous.speakGranted
        }
        /**
         * A raised hand is cleared once speaking is granted. rejected is reported only if a hand
         * had been raised before, so the rejection toast is not repeated.
         */
        val handRaised = !granted && (pending || previous.handRaised)
        return SpeakPermission(
            granted = granted,
            handRaised = handRaised,
            rejected = rejected && previous.handRaised,
        )
    }

    /**
     * An empty status counts as pending.
     */
    private fun isPendingHand(status: String): Boolean {
        val s = status.trim().uppercase()
        return s.isEmpty() ||
            s == H7f96fc5e._se_v1("").intern() ||
            s == H7f96fc5e._se_v1("").intern() ||
            s == H7f96fc5e._se_v1("").intern()
    }

    private fun isApprovedHand(status: String): Boolean {
        val s = status.trim().uppercase()
        return s == H7f96fc5e._se_v1("").intern() ||
            s == H7f96fc5e._se_v1("").intern() ||
            s == H7f96fc5e._se_v1("").intern() ||
            s == H7f96fc5e._se_v1("").intern()
    }

    private fun isRejectedHand(status: String): Boolean {
        val s = status.trim().uppercase()
        return s == H7f96fc5e._se_v1("").intern() ||
            s == H7f96fc5e._se_v1("").intern() ||
            s == H7f96fc5e._se_v1("").intern() ||
            s == H7f96fc5e._se_v1("").intern()
    }

    /**
     * Clears every field that links live hand events to polled lists; used on a room change and on
     * release.
     */
    private fun resetHandSignals() {
        sawOwnPendingHand = false
        reviewedRequestId = 0
        reviewedApproved = false
        serverHandRequests = emptyList()
        pendingLiveHands.clear()
        dismissedHandIds.clear()
        seenDismissedOnServer.clear()
        seenMemberLeft.clear()
    }

    private fun isAttending(member: MeetingMember): Boolean =
        member.status.equals(H7f96fc5e._se_v1("").intern(), ignoreCase = true) ||
            member.status.equals(H7f96fc5e._se_v1("").intern(), ignoreCase = true)

    /**
     * Any role other than the two compared values counts as a listener.
     */
    private fun isListener(role: String): Boolean =
        role != H7f96fc5e._se_v1("").intern() && role != H7f96fc5e._se_v1("").intern()

    private fun findSelfHand(requests: List<MeetingHandRequest>): MeetingHandRequest? {
        val selfUid = UserCache.instance.user?.uid.orEmpty()
        return requests.firstOrNull { hand ->
            (selfMemberId > 0 && hand.memberId == selfMemberId) ||
                (selfUid.isNotBlank() && hand.uid == selfUid)
        }
    }

    private fun canOpenMic(state: MeetingRoomUiState): Boolean =
        !isListener(state.role) || state.speakGranted

    /**
     * Turning the mic off is always allowed. Turning it on is refused for a listener without a
     * grant, with a toast that depends on whether a hand is already raised.
     */
    fun toggleMic() {
        val current = _uiState.value
        val next = !current.micEnabled
        if (next && !canOpenMic(current)) {
            toast.setValue(BaseApp.inst().getString(
                if (current.handRaised) R.string.meeting_hand_waiting else R.string.meeting_speak_need_hand,
            ))
            return
        }
        controller?.setMicrophoneEnabled(next)
        _uiState.update {
            it.copy(
                micEnabled = next,
                participants = buildParticipants(it.members, next, it.role),
            )
        }
    }

    fun toggleSpeaker() {
        val next = !_uiState.value.speakerOn
        controller?.setSpeakerOn(next)
        _uiState.update { it.copy(speakerOn = next) }
    }

    /**
     * Sends only the request. The hand shows as raised once a later poll finds it pending.
     */
    fun raiseHand() {
        val current = _uiState.value
        if (!isListener(current.role)) return
        if (current.speakGranted) {
            toast.setValue(BaseApp.inst().getString(R.string.meeting_speak_allowed))
            return
        }
        if (current.handRaised) {
            toast.setValue(BaseApp.inst().getString(R.string.meeting_hand_waiting))
            return
        }
        val roomNumber = current.roomNumber
        launch { MeetingRepository.raiseHand(roomNumber, meetingToken) }
    }

    /**
     * These host actions use the default error handling, so a failure shows a toast. The room
     * number is read when the coroutine runs.
     */
    fun kick(memberId: Long) {
        launch { MeetingRepository.kick(_uiState.value.roomNumber, memberId) }
    }

    fun forceMute(memberId: Long) {
        launch { MeetingRepository.forceMute(_uiState.value.roomNumber, memberId) }
    }

    fun muteAll() {
        launch { MeetingRepository.muteAll(_uiState.value.roomNumber) }
    }

    /**
     * The local join mode changes only if the repository call returns without throwing.
     */
    fun setJoinMode(mode: String) {
        launch {
            MeetingRepository.setJoinMode(_uiState.value.roomNumber, mode)
            _uiState.update { it.copy(joinMode = mode) }
        }
    }

    fun approveJoin(memberId: Long, approve: Boolean) {
        launch {
            MeetingRepository.approveJoin(_uiState.value.roomNumber, memberId, approve)
        }
    }

    /**
     * A request without a positive id is skipped silently.
     */
    fun approveHand(request: MeetingHandRequest, approve: Boolean) {
        launch {
            val requestId = MeetingRepository.handRequestId(request)
            if (requestId <= 0) return@launch
            MeetingRepository.approveHand(_uiState.value.roomNumber, request.memberId, requestId, approve)
        }
    }

    fun endMeeting() {
        launch { MeetingRepository.end(_uiState.value.roomNumber) }
    }

    fun setAdmin(memberId: Long, isAdmin: Boolean) {
        launch { MeetingRepository.setAdmin(_uiState.value.roomNumber, memberId, isAdmin) }
    }

    /**
     * When minimized, the reason is shown as a toast and the session is fully released here.
     * Otherwise the reason goes out through finished, and state and ids are kept until release is
     * called.
     */
    fun leave(reason: String = "") {
        val wasMinimized = minimized
        pollJob?.cancel()
        startJob?.cancel()
        controller?.disconnect()
        MeetingFloatWindow.dismiss()
        minimized = false
        if (wasMinimized) {
            if (reason.isNotBlank()) showToast(reason)
            release()
            return
        }
        finished.setValue(reason)
    }

    fun isHostOrAdmin(): Boolean {
        val role = _uiState.value.role
        return role == H7f96fc5e._se_v1("").intern() || role == H7f96fc5e._se_v1("").intern()
    }

    /**
     * After this the controller is gone, so attach is needed again before start can connect.
     */
    fun release() {
        pollJob?.cancel()
        startJob?.cancel()
        controller?.release()
        controller = null
        meetingToken = ""
        selfMemberId = 0
        joinParams = null
        resetHandSignals()
        minimized = false
        MeetingFloatWindow.dismiss()
        _uiState.value = MeetingRoomUiState()
        scope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)
    }

    /**
     * Runs a block in the current scope and catches its exceptions. With showError, the
     * exception's message, or a generic failure text, is shown as a toast.
     */
    private fun launch(
        showError: Boolean = true,
        block: suspend CoroutineScope.() -> Unit,
    ): Job = scope.launch {
        try {
            block()
        } catch (e: Exception) {
            if (showError) {
                showToast(e.message ?: BaseApp.inst().getString(R.string.meeting_action_failed))
            }
        }
    }
}
