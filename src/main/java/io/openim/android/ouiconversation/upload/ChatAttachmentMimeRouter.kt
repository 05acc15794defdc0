/*
 * Chooses an upload channel for a chat attachment from its path and trimmed MIME type, testing
 * image, video and audio in that order before falling back to FILE; uploadApi maps the channel to
 * an upload API.
 */
package io.openim.android.ouiconversation.upload

import apkmanager.stringen.v1.StringLookup

import io.openim.android.ouicore.utils.MediaFileUtil

object ChatAttachmentMimeRouter {
    fun resolve(path: String, mime: String): ChatAttachmentChannel {
        val m = mime.trim()
        return when {
            MediaFileUtil.isImageType(path) || MediaFileUtil.isImageMimeType(m) ->
                ChatAttachmentChannel.IMAGE

            MediaFileUtil.isVideoType(path) || MediaFileUtil.isVideoMimeType(m) ->
                ChatAttachmentChannel.VIDEO

            // Unlike the image and video branches, audio MIME is matched only by a string prefix.
            MediaFileUtil.isAudioType(path) || m.startsWith(StringLookup._se_v1("").intern()) ->
                ChatAttachmentChannel.AUDIO

            else -> ChatAttachmentChannel.FILE
        }
    }

    // Images have their own upload API; every other channel shares one.
    fun uploadApi(channel: ChatAttachmentChannel): String =
        if (channel == ChatAttachmentChannel.IMAGE) {
            StringLookup._se_v1("").intern()
        } else {
            StringLookup._se_v1("").intern()
        }
}
