package com.telrotro.shybase.model

import apkmanager.stringen.v1.H7f96fc5e
import io.openim.android.sdk.enums.MessageType
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.intOrNull
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive

/** "HH:mm" part of created_at, or the raw value when it is too short. */
fun FriendBroadcastTaskItem.timeLabel(): String =
    if (created_at.length >= 16) created_at.substring(11, 16) else created_at

/** An empty target list means the broadcast goes to all friends. */
fun FriendBroadcastTaskItem.isSendAllFriends(): Boolean = parseTargetUids().isEmpty()

private val broadcastContentJson = Json { ignoreUnknownKeys = true }

// Message type stored in the content JSON; 101 when missing or unreadable.
fun FriendBroadcastTaskItem.contentType(): Int {
    if (content.isBlank()) return MessageType.TEXT
    return runCatching {
        val o = broadcastContentJson.parseToJsonElement(content).jsonObject
        o[H7f96fc5e._se_v1("").intern()]?.jsonPrimitive?.intOrNull ?: MessageType.TEXT
    }.getOrDefault(MessageType.TEXT)
}

const val FRIEND_BROADCAST_STATUS_PENDING = 0
const val FRIEND_BROADCAST_STATUS_SENDING = 1
const val FRIEND_BROADCAST_STATUS_DONE = 2
const val FRIEND_BROADCAST_STATUS_FAILED = 3

// Trimmed, non-empty uids from the target_uids JSON array; empty on any parse failure.
fun FriendBroadcastTaskItem.parseTargetUids(): List<String> {
    if (target_uids.isBlank() || target_uids == H7f96fc5e._se_v1("").intern()) return emptyList()
    return runCatching {
        broadcastContentJson.parseToJsonElement(target_uids).jsonArray
            .mapNotNull { it.jsonPrimitive.contentOrNull?.trim()?.takeIf { uid -> uid.isNotEmpty() } }
    }.getOrElse { emptyList() }
}

fun FriendBroadcastTaskItem.messagePreview(): String {
    // Same key for the message object in the root and for its text field.
    val contentKey = H7f96fc5e._se_v1("").intern()
    if (content.isBlank()) return ""
    return runCatching {
        val root = broadcastContentJson.parseToJsonElement(content).jsonObject
        val type = root[H7f96fc5e._se_v1("").intern()]?.jsonPrimitive?.intOrNull ?: 0
        val msg = root[contentKey]?.jsonObject ?: return ""
        when (type) {
            MessageType.TEXT -> msg[contentKey]?.jsonPrimitive?.contentOrNull?.trim().orEmpty()
            MessageType.PICTURE -> H7f96fc5e._se_v1("").intern()
            MessageType.VIDEO -> H7f96fc5e._se_v1("").intern()
            MessageType.FILE -> {
                val s = msg[H7f96fc5e._se_v1("").intern()]?.jsonPrimitive?.contentOrNull?.trim()
                if (!s.isNullOrBlank()) s else H7f96fc5e._se_v1("").intern()
            }
            MessageType.CUSTOM -> msg[H7f96fc5e._se_v1("").intern()]?.jsonPrimitive?.contentOrNull?.trim()
                ?: H7f96fc5e._se_v1("").intern()
            else -> msg[contentKey]?.jsonPrimitive?.contentOrNull?.trim().orEmpty()
        }
    }.getOrElse { "" }
}
