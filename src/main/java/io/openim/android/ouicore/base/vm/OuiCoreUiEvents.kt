package io.openim.android.ouicore.base.vm

/**
 * Headless UI contract: toasts + close-page. Wire [toastMessage] / [closePageEvent] to Activity/Fragment observers.
 */
interface OuiCoreUiEvents {
    val toastMessage: OuiSingleLiveEvent<String>
    val closePageEvent: OuiSingleLiveEvent<Unit>

    /** Blank strings are ignored. Safe from any thread (posts via [OuiSingleLiveEvent.postValue]). */
    fun postToast(message: String?) {
        if (message.isNullOrBlank()) return
        toastMessage.postValue(message)
    }

    fun postClosePage() {
        closePageEvent.postValue(Unit)
    }
}
