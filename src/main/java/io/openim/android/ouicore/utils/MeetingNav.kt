/*
 * Names the keys under which meeting details such as tokens, link, role, room number, host and
 * mute default are stored, so the code that writes them and the code that reads them must use the
 * same constants.
 */
package io.openim.android.ouicore.utils

object MeetingNav {
    const val EXTRA_MEETING_TOKEN = "meetingToken"
    const val EXTRA_LIVEKIT_URL = "livekitUrl"
    const val EXTRA_LIVEKIT_TOKEN = "livekitToken"
    const val EXTRA_LINK = "link"
    const val EXTRA_ROLE = "role"
    const val EXTRA_MEMBER_ID = "memberId"
    const val EXTRA_JOIN_MODE = "joinMode"
    const val EXTRA_TITLE = "title"
    const val EXTRA_ROOM_NUMBER = "roomNumber"
    const val EXTRA_START_AT = "startAt"
    const val EXTRA_STATUS = "status"
    const val EXTRA_HOST_UID = "hostUid"
    const val EXTRA_DEFAULT_MUTE = "defaultMute"
}
