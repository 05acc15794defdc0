package io.openim.android.ouicore.vm

/**
 * One-shot UI events of search screens.
 */
sealed class SearchUiEvent {
    /** The friend request or group join application was sent. */
    data class VerifySent(val groupId: String? = null) : SearchUiEvent()
}
