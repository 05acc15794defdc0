/*
 * One-off chat screen event: a mention triggered from a member's avatar.
 */
package io.openim.android.ouiconversation.vm

import com.telrotro.shybase.model.MemberInfo

sealed class ChatUiEvent {
    data class MentionFromAvatar(val member: MemberInfo) : ChatUiEvent()
}
