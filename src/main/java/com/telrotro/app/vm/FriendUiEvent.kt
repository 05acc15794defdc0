/*
 * Events for a friend screen: a delete result code and two confirmations carrying a nullable
 * conversation id.
 */
package com.telrotro.app.vm

sealed class FriendUiEvent {
    data class DeleteFriendResult(val resultCode: Int) : FriendUiEvent()
    data class ConfirmClearChat(val conversationId: String?) : FriendUiEvent()
    data class ConfirmDeleteConversation(val conversationId: String?) : FriendUiEvent()
}
