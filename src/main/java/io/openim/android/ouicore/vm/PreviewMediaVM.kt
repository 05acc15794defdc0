package io.openim.android.ouicore.vm

import androidx.lifecycle.ViewModel

/** 图片 / 视频预览。 */
class PreviewMediaVM : ViewModel() {

    /** 一项预览媒体；[key] 标识它（通常是消息 id 或地址）。 */
    class MediaData(var key: String) {
        var mediaUrl: String? = null
        var thumbnail: String? = null
        var isVideo: Boolean = false
        var targetUid: String? = null
        var sendId: String? = null
        var keepOriginalUrl: Boolean = false
    }

    /** The item the preview was opened on. */
    var mediaData: MediaData? = null
    /** All items the preview swipes through, and the one shown. */
    var mediaList: MutableList<MediaData>? = null
    var currentIndex = 0

    fun preview(data: MediaData) {
        mediaData = data
    }
}
