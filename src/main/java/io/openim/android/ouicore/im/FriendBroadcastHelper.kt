/*
 * Builds content maps for text, picture, video, file, link and custom friend broadcasts, and sends
 * them to chosen friends or all friends through OuiCoreNetBridge.friendBroadcast. A caller first
 * builds a map with one of the content methods, then passes it to submit with a content type and
 * target uids. submit checks the targets, wraps type, content and uids in a Parameter, runs the
 * request on the IO dispatcher and reports the outcome through SubmitCallback on the main
 * dispatcher. linkContent serializes its url and title to JSON and wraps the result in
 * customContent. The object keeps no state between calls.
 */
package io.openim.android.ouicore.im

import android.content.Context
import android.text.TextUtils

import apkmanager.stringen.v1.H7f96fc5e

import io.openim.android.ouicore.R
import io.openim.android.ouicore.base.BaseApp
import io.openim.android.ouicore.entity.FriendBroadcastResponse
import io.openim.android.ouicore.net.OuiCoreNetBridge
import io.openim.android.ouicore.net.bage.GsonHel
import io.openim.android.ouicore.net.rx_retrofit.Parameter
import io.openim.android.ouicore.utils.AppEndpoints
import io.openim.android.sdk.models.PictureInfo
import io.openim.android.sdk.models.VideoElem

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * 朋友广播发送管理：单次最多 100 个目标。
 */
object FriendBroadcastHelper {

    /**
     * Validation failures in submit reach onFailure right away on the caller's thread. Network
     * results and errors reach these methods on the main dispatcher.
     */
    interface SubmitCallback {
        fun onSuccess(data: FriendBroadcastResponse)
        fun onFailure(error: Throwable)
    }

    fun pictureInfoFromUpload(
        objectName: String,
        uploadUrl: String?,
        fileSize: Long,
        width: Int,
        height: Int,
        type: String,
    ): PictureInfo {
        // uuid is always left empty. url is the upload URL when it passes resolveUploadUrl's
        // prefix check, and otherwise a URL derived from objectName.
        return PictureInfo().apply {
            uuid = ""
            this.type = type
            size = fileSize
            this.width = width
            this.height = height
            url = resolveUploadUrl(objectName, uploadUrl)
        }
    }

    /**
     * A null or empty uploadUrl, or one that matches neither prefix, falls through to
     * AppEndpoints.resolveObjectUrl(objectName).
     */
    fun resolveUploadUrl(objectName: String, uploadUrl: String?): String {
        if (!uploadUrl.isNullOrEmpty() && (uploadUrl.startsWith(H7f96fc5e._se_v1("").intern()) ||
                uploadUrl.startsWith(H7f96fc5e._se_v1("").intern()))
        ) {
            return uploadUrl
        }
        return AppEndpoints.resolveObjectUrl(objectName)
    }

    fun pictureContent(picture: PictureInfo): Map<String, Any?> {
        // One map instance is stored under all three picture keys, so all three entries share the
        // same object.
        val info = pictureInfoMap(picture)
        return hashMapOf(
            H7f96fc5e._se_v1("").intern() to "",
            H7f96fc5e._se_v1("").intern() to info,
            H7f96fc5e._se_v1("").intern() to info,
            H7f96fc5e._se_v1("").intern() to info,
        )
    }

    /**
     * Null strings on VideoElem become empty strings and numeric fields are copied as they are.
     * Two entries are fixed empty strings.
     */
    fun videoContent(videoElem: VideoElem): Map<String, Any?> =
        hashMapOf(
            H7f96fc5e._se_v1("").intern() to "",
            H7f96fc5e._se_v1("").intern() to nullToEmpty(videoElem.videoUUID),
            H7f96fc5e._se_v1("").intern() to nullToEmpty(videoElem.videoUrl),
            H7f96fc5e._se_v1("").intern() to nullToEmpty(videoElem.videoType),
            H7f96fc5e._se_v1("").intern() to videoElem.videoSize,
            H7f96fc5e._se_v1("").intern() to videoElem.duration,
            H7f96fc5e._se_v1("").intern() to "",
            H7f96fc5e._se_v1("").intern() to nullToEmpty(videoElem.snapshotUUID),
            H7f96fc5e._se_v1("").intern() to videoElem.snapshotSize,
            H7f96fc5e._se_v1("").intern() to nullToEmpty(videoElem.snapshotUrl),
            H7f96fc5e._se_v1("").intern() to videoElem.snapshotWidth,
            H7f96fc5e._se_v1("").intern() to videoElem.snapshotHeight,
        )

    /**
     * The extension entry comes from fileName, so "report.pdf" gives "pdf" and a name without a
     * dot gives an empty string.
     */
    fun fileContent(sourceUrl: String, fileName: String, fileSize: Long): Map<String, Any?> =
        hashMapOf(
            H7f96fc5e._se_v1("").intern() to "",
            H7f96fc5e._se_v1("").intern() to "",
            H7f96fc5e._se_v1("").intern() to sourceUrl,
            H7f96fc5e._se_v1("").intern() to fileName,
            H7f96fc5e._se_v1("").intern() to fileSize,
            H7f96fc5e._se_v1("").intern() to fileExtension(fileName),
        )

    fun linkContent(url: String, title: String, description: String?): Map<String, Any?> {
        // url and title become the JSON payload, and the readable text goes into the description
        // slot of customContent.
        val data = hashMapOf(
            H7f96fc5e._se_v1("").intern() to url,
            H7f96fc5e._se_v1("").intern() to title,
        )
        // 描述为空时使用默认链接文案
        val text = if (TextUtils.isEmpty(description)) {
            BaseApp.inst().getString(R.string.msg_link_default)
        } else {
            // Not null here, because TextUtils.isEmpty returns true for null.
            description!!
        }
        return customContent(
            GsonHel.toJson(data) ?: "",
            text,
            "",
        )
    }

    fun customContent(data: String, description: String, extension: String): Map<String, Any?> =
        hashMapOf(
            H7f96fc5e._se_v1("").intern() to data,
            H7f96fc5e._se_v1("").intern() to description,
            H7f96fc5e._se_v1("").intern() to extension,
        )

    fun textContent(text: String): Map<String, Any?> = hashMapOf(H7f96fc5e._se_v1("").intern() to text)

    fun submit(
        context: Context,
        contentType: Int,
        content: Map<String, Any?>,
        uids: List<String>?,
        sendAllFriends: Boolean,
        callback: SubmitCallback,
    ) {
        // The uid checks apply only to targeted sends. With sendAllFriends set, uids are neither
        // checked nor sent.
        if (!sendAllFriends) {
            if (uids.isNullOrEmpty()) {
                callback.onFailure(IllegalArgumentException(H7f96fc5e._se_v1("").intern()))
                return
            }
            // For example, 101 uids fail here and no request is made.
            if (uids.size > 100) {
                callback.onFailure(IllegalArgumentException(H7f96fc5e._se_v1("").intern()))
                return
            }
        }
        val param = Parameter()
            .add(H7f96fc5e._se_v1("").intern(), contentType)
            .add(H7f96fc5e._se_v1("").intern(), content)
        // The uid list is attached only for targeted sends, so an all-friends request carries no
        // uid list even when uids were passed.
        if (!sendAllFriends && !uids.isNullOrEmpty()) {
            param.add(H7f96fc5e._se_v1("").intern(), uids)
        }
        // The coroutine starts on Main, switches to IO only for the network call, and resumes on
        // Main for the callback.
        GlobalScope.launch(Dispatchers.Main) {
            try {
                val data = withContext(Dispatchers.IO) { OuiCoreNetBridge.friendBroadcast(param) }
                callback.onSuccess(data)
            } catch (e: Throwable) {
                callback.onFailure(e)
            }
        }
    }

    /**
     * Any unlisted type falls back to the text label. For example, 103 gives
     * friend_broadcast_type_text.
     */
    fun contentTypeLabel(contentType: Int): Int =
        when (contentType) {
            101 -> R.string.friend_broadcast_type_text
            102 -> R.string.friend_broadcast_type_image
            104 -> R.string.friend_broadcast_type_video
            105 -> R.string.friend_broadcast_type_file
            110 -> R.string.friend_broadcast_type_link
            else -> R.string.friend_broadcast_type_text
        }

    private fun pictureInfoMap(info: PictureInfo): Map<String, Any?> =
        hashMapOf(
            H7f96fc5e._se_v1("").intern() to nullToEmpty(info.uuid),
            H7f96fc5e._se_v1("").intern() to nullToEmpty(info.type),
            H7f96fc5e._se_v1("").intern() to info.size,
            H7f96fc5e._se_v1("").intern() to info.width,
            H7f96fc5e._se_v1("").intern() to info.height,
            H7f96fc5e._se_v1("").intern() to nullToEmpty(info.url),
        )

    private fun nullToEmpty(value: String?): String = value ?: ""

    private fun fileExtension(fileName: String?): String {
        if (TextUtils.isEmpty(fileName)) return ""
        val i = fileName!!.lastIndexOf('.')
        // The dot must exist and must not be the last character. "archive.tar.gz" gives "gz",
        // ".gitignore" gives "gitignore", and "name." gives "".
        return if (i >= 0 && i < fileName.length - 1) fileName.substring(i + 1) else ""
    }
}
