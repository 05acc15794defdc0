package io.openim.android.ouicore.ex

import apkmanager.stringen.v1.H7f96fc5e

import io.openim.android.sdk.models.Message

/** 消息内容摘要：换行替换为空格，超过 LOG_CONTENT_MAX_LEN 时截断 */
private fun Message.contentHint(): String {
    val prefix = H7f96fc5e._se_v1("").intern()
    return try {
        val raw =
            when (contentType) {
                101 -> textElem?.content
                102 ->
                    pictureElem?.run {
                        sourcePicture?.url ?: snapshotPicture?.url ?: bigPicture?.url
                    }
                103 ->
                    soundElem?.run {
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
                104 ->
                    videoElem?.run { videoUrl ?: snapshotUrl }
                105 ->
                    fileElem?.run { fileName ?: sourceUrl }
                110 -> customElem?.data
                114 -> quoteElem?.text
                106 -> atTextElem?.text
                else -> notificationElem?.detail
            }
        val trimmed = raw?.replace('\n', ' ')?.trim()?.takeIf { it.isNotBlank() } ?: return ""
        if (trimmed.length <= LOG_CONTENT_MAX_LEN) {
            trimmed
        } else {
            val cut = trimmed.take(LOG_CONTENT_MAX_LEN)
            cut + H7f96fc5e._se_v1("").intern() + trimmed.length + H7f96fc5e._se_v1("").intern()
        }
    } catch (_: Exception) {
        ""
    }
}

private fun contentTypeLabel(type: Int): String =
    when (type) {
        101 -> H7f96fc5e._se_v1("").intern()
        102 -> H7f96fc5e._se_v1("").intern()
        103 -> H7f96fc5e._se_v1("").intern()
        104 -> H7f96fc5e._se_v1("").intern()
        105 -> H7f96fc5e._se_v1("").intern()
        106 -> H7f96fc5e._se_v1("").intern()
        110 -> H7f96fc5e._se_v1("").intern()
        114 -> H7f96fc5e._se_v1("").intern()
        115 -> H7f96fc5e._se_v1("").intern()
        119 -> H7f96fc5e._se_v1("").intern()
        120 -> H7f96fc5e._se_v1("").intern()
        2101 -> H7f96fc5e._se_v1("").intern()
        else -> H7f96fc5e._se_v1("").intern() + type
    }

private const val LOG_CONTENT_MAX_LEN = 120

fun Message?.toLogString(): String {
    if (this == null) return ""
    val summary = contentHint()
    return buildString {
        append(H7f96fc5e._se_v1("").intern())
        append(this@toLogString.clientMsgID ?: "")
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
        if (summary.isBlank()) {
            append('}')
        } else {
            append("")
            append(summary)
            append('}')
        }
    }
}
