/*
 * Defines the one-shot events of group screens as a sealed hierarchy, so a `when` over it can
 * cover every case; only Created carries data, the new group's GroupInfo.
 */
package io.openim.android.ouicore.vm

import io.openim.android.sdk.models.GroupInfo

/**
 * One-shot UI events of group screens.
 */
sealed class GroupUiEvent {
    data object MembersInvited : GroupUiEvent()

    data object MembersKicked : GroupUiEvent()

    data class Created(val info: GroupInfo) : GroupUiEvent()

    data object InviteFinished : GroupUiEvent()

    data object ConfirmQuit : GroupUiEvent()

    data object ConfirmDissolve : GroupUiEvent()

    data object ConfirmClearChat : GroupUiEvent()
}
