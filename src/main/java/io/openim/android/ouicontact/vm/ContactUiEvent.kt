package io.openim.android.ouicontact.vm

/**
 * One-shot UI events of contact screens.
 */
sealed class ContactUiEvent {
    /** A group join application was handled: [accepted] true when passed, false when refused. */
    data class GroupApplyResult(val accepted: Boolean) : ContactUiEvent()
}
