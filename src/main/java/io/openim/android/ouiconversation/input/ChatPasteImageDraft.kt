/*
 * Holds an image pasted into the chat input as a draft and turns it back into an image message
 * through the SDK's message manager. A draft is built either from a live Message or from the flat
 * PasteImageStorage record that toStorage produces. Both builders fall back to another URL when
 * the snapshot or big picture has none. Each returns null when it finds no usable source URL.
 */
package io.openim.android.ouiconversation.input

import android.text.TextUtils
import io.openim.android.ouicore.utils.AppEndpoints
import io.openim.android.sdk.OpenIMClient
import io.openim.android.sdk.models.Message
import io.openim.android.sdk.models.PictureInfo

/**
 * 输入框粘贴出来的草稿图。
 */
data class ChatPasteImageDraft(
    val conversationKey: String,
    val sourcePath: String,
    val source: PictureInfo,
    val snapshot: PictureInfo,
    val big: PictureInfo,
    val previewUrl: String,
) {
    /**
     * 从草稿重新构造发送消息。
     */
    fun createSendMessage(): Message = OpenIMClient.getInstance().messageManager.createImageMessageByURL(
        sourcePath,
        source,
        snapshot,
        big,
    )

    /**
     * Flat record of a draft in which an empty string means the value is absent. The defaults let
     * a record be created with fields missing. fromStorage treats an empty sourceUrl as having no
     * draft.
     */
    internal data class PasteImageStorage(
        val conversationKey: String = "",
        val sourcePath: String = "",
        val sourceUrl: String = "",
        val snapshotUrl: String = "",
        val bigUrl: String = "",
        val width: Int = 0,
        val height: Int = 0,
        val size: Long = 0,
        val previewUrl: String = "",
    )

    /**
     * Only the source picture's width, height and size are kept, and uuid and type are dropped for
     * all three pictures. After a round trip through fromStorage, snapshot and big therefore carry
     * the source's dimensions.
     */
    internal fun toStorage(): PasteImageStorage = PasteImageStorage(
        conversationKey = conversationKey,
        sourcePath = sourcePath,
        sourceUrl = source.url.orEmpty(),
        snapshotUrl = snapshot.url.orEmpty(),
        bigUrl = big.url.orEmpty(),
        width = source.width,
        height = source.height,
        size = source.size,
        previewUrl = previewUrl,
    )

    companion object {
        /**
         * 从实时消息对象恢复草稿。
         */
        fun fromMessage(message: Message?, conversationKey: String = ""): ChatPasteImageDraft? {
            // Returns null when there is no message or it has no picture element.
            val picture = message?.pictureElem ?: return null
            // Candidates are checked in the order source, snapshot, big. For example, if source
            // has no URL but snapshot does, snapshot becomes firstPicture and also stands in for
            // the missing source below.
            val firstPicture = firstPictureWithUrl(
                picture.sourcePicture,
                picture.snapshotPicture,
                picture.bigPicture,
            ) ?: return null
            val sourceUrl = firstPicture.url.orEmpty()
            if (sourceUrl.isEmpty()) {
                return null
            }
            // source/snapshot/big 缺少 URL 时，回退到第一张带 URL 的图。
            val snapshotPicture = picture.snapshotPicture?.takeIf { !it.url.isNullOrEmpty() } ?: firstPicture
            val bigPicture = picture.bigPicture?.takeIf { !it.url.isNullOrEmpty() } ?: firstPicture
            val sourcePicture = picture.sourcePicture?.takeIf { !it.url.isNullOrEmpty() } ?: firstPicture
            val sourcePath = picture.sourcePath.orEmpty()
            // 预览优先使用快照图 URL，缺失时用第一张带 URL 的图。
            val previewUrl = AppEndpoints.resolveObjectUrl(
                snapshotPicture.url?.takeIf { !TextUtils.isEmpty(it) } ?: sourceUrl
            )
            // Each picture is copied into a new PictureInfo, so the draft does not share
            // PictureInfo objects with the message.
            return ChatPasteImageDraft(
                conversationKey = conversationKey,
                sourcePath = sourcePath,
                source = clonePictureInfo(sourcePicture),
                snapshot = clonePictureInfo(snapshotPicture),
                big = clonePictureInfo(bigPicture),
                previewUrl = previewUrl,
            )
        }

        internal fun fromStorage(storage: PasteImageStorage): ChatPasteImageDraft? {
            val sourceUrl = storage.sourceUrl
            if (sourceUrl.isEmpty()) {
                return null
            }
            val source = pictureInfoFrom(
                url = sourceUrl,
                width = storage.width,
                height = storage.height,
                size = storage.size,
            )
            // Kept in a variable because the preview fallback below resolves the same URL.
            val snapshotUrl = storage.snapshotUrl.ifEmpty { sourceUrl }
            val snapshot = pictureInfoFrom(
                url = snapshotUrl,
                width = storage.width,
                height = storage.height,
                size = storage.size,
            )
            val big = pictureInfoFrom(
                url = storage.bigUrl.ifEmpty { sourceUrl },
                width = storage.width,
                height = storage.height,
                size = storage.size,
            )
            // A stored previewUrl is used as is. Only an empty one is rebuilt from the snapshot
            // URL, which itself may be the source URL.
            return ChatPasteImageDraft(
                conversationKey = storage.conversationKey,
                sourcePath = storage.sourcePath,
                source = source,
                snapshot = snapshot,
                big = big,
                previewUrl = storage.previewUrl.ifEmpty { AppEndpoints.resolveObjectUrl(snapshotUrl) },
            )
        }

        private fun firstPictureWithUrl(vararg candidates: PictureInfo?): PictureInfo? {
            // A null candidate counts as having no URL because it?.url evaluates to null.
            return candidates.firstOrNull { !it?.url.isNullOrEmpty() }
        }

        private fun pictureInfoFrom(
            url: String,
            width: Int,
            height: Int,
            size: Long,
        ): PictureInfo = PictureInfo().apply {
            this.url = url
            this.size = size
            this.width = width
            this.height = height
        }

        // Copies url, uuid, type, size, width and height. Any other field of the new PictureInfo
        // keeps its default value.
        private fun clonePictureInfo(from: PictureInfo): PictureInfo = PictureInfo().also { clone ->
            clone.url = from.url
            clone.uuid = from.uuid
            clone.type = from.type
            clone.size = from.size
            clone.width = from.width
            clone.height = from.height
        }
    }
}
