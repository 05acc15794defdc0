/*
 * Turns a friend broadcast's stored JSON content into a flat preview value for display.
 * parseFriendBroadcastContentPreview reads the root's content type, then a nested object, and
 * fills only the fields for that type: a picture's path and size through firstPictureInfo, a
 * video's link, snapshot and duration, a file's link, name and size, or else trimmed text. Blank
 * input, a missing nested object or any parse error yields only the fallback type and text. The
 * resolve methods later pass the stored paths through AppEndpoints.resolveObjectUrl.
 */
package com.telrotro.app.ui.contact

import apkmanager.stringen.v1.StringLookup
import io.openim.android.ouicore.utils.AppEndpoints
import io.openim.android.sdk.enums.MessageType
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.intOrNull
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.longOrNull

/**
 * Fields the chosen case does not set keep their empty or zero defaults, so a picture preview has
 * blank video and file fields.
 */
data class FriendBroadcastContentPreview(
    val contentType: Int = MessageType.TEXT,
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
    /**
     * Falls back to the video snapshot when imageUrl is blank, so a video preview also yields a
     * thumbnail link.
     */
    fun resolvedImageUrl(): String = AppEndpoints.resolveObjectUrl(imageUrl.ifBlank { videoSnapshotUrl })

    fun resolvedVideoUrl(): String = AppEndpoints.resolveObjectUrl(videoUrl)

    fun resolvedFileUrl(): String = AppEndpoints.resolveObjectUrl(fileUrl)
}

/**
 * An empty url with zero size means no candidate key held a non-blank path.
 */
private data class ParsedPicture(val url: String = "", val width: Int = 0, val height: Int = 0)

private val previewJson = Json { ignoreUnknownKeys = true }

/**
 * Passes the snapshot's own type and preview text as fallbacks, so a broken or empty contentJson
 * still shows something.
 */
fun FriendBroadcastCompleteSnapshot.Data.contentPreview(): FriendBroadcastContentPreview {
    return parseFriendBroadcastContentPreview(
        contentJson = contentJson,
        fallbackContentType = contentType,
        fallbackText = preview
    )
}

/**
 * Tries the three keys in list order and returns the first entry with a non-blank path; missing
 * entries are skipped, and width or height absent or non-integer become 0. A present value that is
 * not an object throws, which the caller's catch turns into the fallback preview.
 */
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
    fallbackContentType: Int = MessageType.TEXT,
    fallbackText: String = ""
): FriendBroadcastContentPreview {
    // The same key names the nested object in the root and the text field inside it.
    val innerKey = StringLookup._se_v1("").intern()
    // Blank content skips parsing entirely.
    if (contentJson.isBlank()) {
        return FriendBroadcastContentPreview(
            contentType = fallbackContentType,
            text = fallbackText
        )
    }

    return try {
        // The cast throws when the root is an array or primitive, and the catch below then returns
        // the fallback preview.
        val root = previewJson.parseToJsonElement(contentJson) as JsonObject
        // A missing or non-integer type keeps the fallback type; a quoted "2" is still read, but
        // "abc" gives null.
        val contentType = root[StringLookup._se_v1("").intern()]
            ?.jsonPrimitive
            ?.intOrNull
            ?: fallbackContentType
        // Without the nested object no type-specific field can be read, so only the type and
        // fallback text are returned.
        val inner = root[innerKey]?.jsonObject
            ?: return FriendBroadcastContentPreview(
                contentType = contentType,
                text = fallbackText
            )

        when (contentType) {
            MessageType.PICTURE -> {
                val pic = firstPictureInfo(inner)
                FriendBroadcastContentPreview(
                    contentType = contentType,
                    text = fallbackText,
                    imageUrl = pic.url,
                    imageWidth = pic.width,
                    imageHeight = pic.height
                )
            }

            // Each missing or non-numeric value here becomes an empty string or 0 rather than
            // failing.
            MessageType.VIDEO -> {
                val videoUrl = inner[StringLookup._se_v1("").intern()]?.jsonPrimitive?.contentOrNull.orEmpty()
                val snapshotUrl = inner[StringLookup._se_v1("").intern()]?.jsonPrimitive?.contentOrNull.orEmpty()
                val snapshotWidth = inner[StringLookup._se_v1("").intern()]?.jsonPrimitive?.intOrNull ?: 0
                val snapshotHeight = inner[StringLookup._se_v1("").intern()]?.jsonPrimitive?.intOrNull ?: 0
                val durationSeconds = inner[StringLookup._se_v1("").intern()]?.jsonPrimitive?.longOrNull ?: 0L
                FriendBroadcastContentPreview(
                    contentType = contentType,
                    text = fallbackText,
                    videoUrl = videoUrl,
                    videoSnapshotUrl = snapshotUrl,
                    videoSnapshotWidth = snapshotWidth,
                    videoSnapshotHeight = snapshotHeight,
                    videoDurationSeconds = durationSeconds
                )
            }

            MessageType.FILE -> {
                val fileUrl = inner[StringLookup._se_v1("").intern()]?.jsonPrimitive?.contentOrNull.orEmpty()
                val fileName = inner[StringLookup._se_v1("").intern()]?.jsonPrimitive?.contentOrNull.orEmpty()
                val fileSize = inner[StringLookup._se_v1("").intern()]?.jsonPrimitive?.longOrNull ?: 0L
                FriendBroadcastContentPreview(
                    contentType = contentType,
                    text = fallbackText,
                    fileUrl = fileUrl,
                    fileName = fileName,
                    fileSize = fileSize
                )
            }

            else -> {
                // Text is trimmed and any blank or missing result falls back, so a value of "  "
                // yields fallbackText.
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
        // Any throwable, such as malformed JSON or a non-primitive field, discards the parsed type
        // and returns the caller's fallback type and text.
        FriendBroadcastContentPreview(
            contentType = fallbackContentType,
            text = fallbackText
        )
    }
}
