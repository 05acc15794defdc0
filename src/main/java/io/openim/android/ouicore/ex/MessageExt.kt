/*
 * Renders an SDK Message as a single-line log string. toLogString writes the ids, seq, send time,
 * a type label and status, and adds sender, receiver, group and nickname only when they are
 * non-blank. It then appends a content summary from contentHint. contentHint picks the payload
 * text for each content type, flattens newlines and caps the length, while contentTypeLabel maps
 * type codes to labels. A null message yields an empty string.
 */
package io.openim.android.ouicore.ex

import apkmanager.stringen.v1.H7f96fc5e

import io.openim.android.sdk.enums.MessageType
import io.openim.android.sdk.models.Message

/** 消息内容摘要：换行替换为空格，超过 LOG_CONTENT_MAX_LEN 时截断 */
private fun Message.contentHint(): String {
    val prefix = H7f96fc5e._se_v1("").intern()
    // Any exception while reading the elements yields an empty summary rather than failing the log
    // call.
    return try {
        // Each type reads one field with fallbacks, e.g. a picture prefers the source URL, then
        // the snapshot, then the big picture; unlisted types use the notification detail.
        val raw =
            when (contentType) {
                MessageType.TEXT -> textElem?.content
                MessageType.PICTURE ->
                    pictureElem?.run {
                        sourcePicture?.url ?: snapshotPicture?.url ?: bigPicture?.url
                    }
                MessageType.VOICE ->
                    soundElem?.run {
                        // Voice shows a prefix, the duration and 's', then the local path if it is
                        // present, otherwise the remote URL.
                        buildString {
                            append(prefix)
                            append(duration)
                            append('s')
                            when {
                                !soundPath.isNullOrBlank() -> {
                                    append(H7f96fc5e._se_v1("").intern())
                                    append(soundPath)
                                }
                                !sourceUrl.isNullOrBlank() -> {
                                    append(H7f96fc5e._se_v1("").intern())
                                    append(sourceUrl)
                                }
                            }
                        }
                    }
                MessageType.VIDEO ->
                    videoElem?.run { videoUrl ?: snapshotUrl }
                MessageType.FILE ->
                    fileElem?.run { fileName ?: sourceUrl }
                MessageType.CUSTOM -> customElem?.data
                MessageType.QUOTE -> quoteElem?.text
                MessageType.AT_TEXT -> atTextElem?.text
                else -> notificationElem?.detail
            }
        // Newlines become spaces; a null or blank result returns an empty summary early.
        val trimmed = raw?.replace('\n', ' ')?.trim()?.takeIf { it.isNotBlank() } ?: return ""
        if (trimmed.length <= LOG_CONTENT_MAX_LEN) {
            trimmed
        } else {
            // Longer text keeps its first 120 characters followed by the full length, e.g. 300
            // characters give 120 characters, a label, 300 and a closing label.
            val cut = trimmed.take(LOG_CONTENT_MAX_LEN)
            cut + H7f96fc5e._se_v1("").intern() + trimmed.length + H7f96fc5e._se_v1("").intern()
        }
    } catch (_: Exception) {
        ""
    }
}

private fun contentTypeLabel(type: Int): String =
    when (type) {
        MessageType.TEXT -> H7f96fc5e._se_v1("").intern()
        MessageType.PICTURE -> H7f96fc5e._se_v1("").intern()
        MessageType.VOICE -> H7f96fc5e._se_v1("").intern()
        MessageType.VIDEO -> H7f96fc5e._se_v1("").intern()
        MessageType.FILE -> H7f96fc5e._se_v1("").intern()
        MessageType.AT_TEXT -> H7f96fc5e._se_v1("").intern()
        MessageType.CUSTOM -> H7f96fc5e._se_v1("").intern()
        MessageType.QUOTE -> H7f96fc5e._se_v1("").intern()
        115 -> H7f96fc5e._se_v1("").intern()
        119 -> H7f96fc5e._se_v1("").intern()
        120 -> H7f96fc5e._se_v1("").intern()
        2101 -> H7f96fc5e._se_v1("").intern()
        else -> H7f96fc5e._se_v1("").intern() + type
    }

/**
 * Summary length cap used by contentHint; the appended total is the length before cutting.
 */
private const val LOG_CONTENT_MAX_LEN = 120

fun Message?.toLogString(): String {
    if (this == null) return ""
    // The summary is computed before building so that a blank result can drop the content section.
    val summary = contentHint()
    return buildString {
        append(H7f96fc5e._se_v1("").intern())
        append(this@toLogString.clientMsgID ?: "")
        // Optional ids are appended only when non-blank, which keeps their labels out of the
        // string otherwise.
        if (!this@toLogString.serverMsgID.isNullOrBlank()) {
            append(H7f96fc5e._se_v1("").intern())
            append(this@toLogString.serverMsgID)
        }
        append(H7f96fc5e._se_v1("").intern())
        append(this@toLogString.seq)
        append(H7f96fc5e._se_v1("").intern())
        append(this@toLogString.sendTime)
        append(H7f96fc5e._se_v1("").intern())
        append(contentTypeLabel(this@toLogString.contentType))
        append(H7f96fc5e._se_v1("").intern())
        append(this@toLogString.status)
        if (!this@toLogString.sendID.isNullOrBlank()) {
            append(H7f96fc5e._se_v1("").intern())
            append(this@toLogString.sendID)
        }
        if (!this@toLogString.recvID.isNullOrBlank()) {
            append(H7f96fc5e._se_v1("").intern())
            append(this@toLogString.recvID)
        }
        if (!this@toLogString.groupID.isNullOrBlank()) {
            append(H7f96fc5e._se_v1("").intern())
            append(this@toLogString.groupID)
        }
        append(H7f96fc5e._se_v1("").intern())
        append(this@toLogString.sessionType)
        if (!this@toLogString.senderNickname.isNullOrBlank()) {
            append(H7f96fc5e._se_v1("").intern())
            append(this@toLogString.senderNickname)
        }
        // The closing brace is written in both branches; the summary is added only when it is
        // non-blank.
        if (summary.isBlank()) {
            append('}')
        } else {
            append("")
            append(summary)
            append('}')
        }
    }
}
