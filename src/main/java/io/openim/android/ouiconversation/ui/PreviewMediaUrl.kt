package io.openim.android.ouiconversation.ui

import io.openim.android.ouicore.utils.AppEndpoints
import io.openim.android.ouicore.vm.PreviewMediaVM

/** The address a preview loads [url] from: as given when [data] keeps its original URL, else the file access URL. */
internal fun previewUrlOf(data: PreviewMediaVM.MediaData, url: String?): String {
    val raw = url?.trim().orEmpty()
    if (raw.isEmpty() || data.keepOriginalUrl) return raw
    return AppEndpoints.resolveFileAccessUrl(raw).ifEmpty { raw }
}
