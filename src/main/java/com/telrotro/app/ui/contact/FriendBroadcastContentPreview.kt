package com.telrotro.app.ui.contact

import apkmanager.stringen.v1.StringLookup
import io.openim.android.ouicore.utils.AppEndpoints
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.intOrNull
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.longOrNull

data class FriendBroadcastContentPreview(
    val contentType: Int = 101,
    val text: String = "",
    val imageUrl: String = "",
    val imageWidth: Int = 0,
    val imageHeight: Int = 0,
    val videoUrl: String = "",
    val videoSnapshotUrl: String = "",
    val videoSnapshotWidth: Int = 0,
    val videoSnapshotHeight: Int = 0,
    val videoDurationSeconds: Long = 0L,
    val fileName: String = "",
    val fileUrl: String = "",
    val fileSize: Long = 0L,
) {
    fun resolvedImageUrl(): String = AppEndpoints.resolveObjectUrl(imageUrl.ifBlank { videoSnapshotUrl })

    fun resolvedVideoUrl(): String = AppEndpoints.resolveObjectUrl(videoUrl)

    fun resolvedFileUrl(): String = AppEndpoints.resolveObjectUrl(fileUrl)
}

private data class ParsedPicture(val url: String = "", val width: Int = 0, val height: Int = 0)

private val previewJson = Json { ignoreUnknownKeys = true }

fun FriendBroadcastCompleteSnapshot.Data.contentPreview(): FriendBroadcastContentPreview {
    return parseFriendBroadcastContentPreview(
        contentJson = contentJson,
        fallbackContentType = contentType,
        fallbackText = preview
    )
}

private fun firstPictureInfo(inner: JsonObject): ParsedPicture {
    val keys = listOf(
        StringLookup._se_v1("").intern(),
        StringLookup._se_v1("").intern(),
        StringLookup._se_v1("").intern()
    )
    for (key in keys) {
        val obj = inner[key]?.jsonObject ?: continue
        val filePath = obj[StringLookup._se_v1("").intern()]?.jsonPrimitive?.contentOrNull.orEmpty()
        if (filePath.isNotBlank()) {
            val w = obj[StringLookup._se_v1("").intern()]?.jsonPrimitive?.intOrNull ?: 0
            val h = obj[StringLookup._se_v1("").intern()]?.jsonPrimitive?.intOrNull ?: 0
            return ParsedPicture(filePath, w, h)
        }
    }
    return ParsedPicture()
}

fun parseFriendBroadcastContentPreview(
    contentJson: String,
    fallbackContentType: Int = 101,
    fallbackText: String = ""
): FriendBroadcastContentPreview {
    // The same key names the nested object in the root and the text field inside it.
    val innerKey = StringLookup._se_v1("").intern()
    if (contentJson.isBlank()) {
        return FriendBroadcastContentPreview(
            contentType = fallbackContentType,
            text = fallbackText
        )
    }

    return try {
        val root = previewJson.parseToJsonElement(contentJson) as JsonObject
        val contentType = root[StringLookup._se_v1("").intern()]
            ?.jsonPrimitive
            ?.intOrNull
            ?: fallbackContentType
        val inner = root[innerKey]?.jsonObject
            ?: return FriendBroadcastContentPreview(
                contentType = contentType,
                text = fallbackText
            )

        when (contentType) {
            102 -> {
                val pic = firstPictureInfo(inner)
                FriendBroadcastContentPreview(
                    contentType = contentType,
                    text = fallbackText,
                    imageUrl = pic.url,
                    imageWidth = pic.width,
                    imageHeight = pic.height
                )
            }

            104 -> {
                val audioFilePath = inner[StringLookup._se_v1("").intern()]?.jsonPrimitive?.contentOrNull.orEmpty()
                val volumeJson = inner[StringLookup._se_v1("").intern()]?.jsonPrimitive?.contentOrNull.orEmpty()
                val audioTimeCount = inner[StringLookup._se_v1("").intern()]?.jsonPrimitive?.intOrNull ?: 0
                val videoTimeCount = inner[StringLookup._se_v1("").intern()]?.jsonPrimitive?.intOrNull ?: 0
                val videoFrameRate = inner[StringLookup._se_v1("").intern()]?.jsonPrimitive?.longOrNull ?: 0L
                FriendBroadcastContentPreview(
                    contentType = contentType,
                    text = fallbackText,
                    videoUrl = audioFilePath,
                    videoSnapshotUrl = volumeJson,
                    videoSnapshotWidth = audioTimeCount,
                    videoSnapshotHeight = videoTimeCount,
                    videoDurationSeconds = videoFrameRate
                )
            }

            105 -> {
                val videoFilePath = inner[StringLookup._se_v1("").intern()]?.jsonPrimitive?.contentOrNull.orEmpty()
                val videoImagePath = inner[StringLookup._se_v1("").intern()]?.jsonPrimitive?.contentOrNull.orEmpty()
                val videoSize = inner[StringLookup._se_v1("").intern()]?.jsonPrimitive?.longOrNull ?: 0L
                FriendBroadcastContentPreview(
                    contentType = contentType,
                    text = fallbackText,
                    fileUrl = videoFilePath,
                    fileName = videoImagePath,
                    fileSize = videoSize
                )
            }

            else -> {
                FriendBroadcastContentPreview(
                    contentType = contentType,
                    text = inner[innerKey]
                        ?.jsonPrimitive
                        ?.contentOrNull
                        ?.trim()
                        .orEmpty()
                        .ifBlank { fallbackText }
                )
            }
        }
    } catch (e: Throwable) {
        FriendBroadcastContentPreview(
            contentType = fallbackContentType,
            text = fallbackText
        )
    }
}
