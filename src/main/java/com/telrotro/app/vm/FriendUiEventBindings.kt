/*
 * Routes each event from the view model's friendUiEvent to the screen. A delete result goes to the
 * caller's callback, and each confirmation event opens a CommonDialog whose confirm button runs
 * the action. Clearing a chat calls the IM SDK's message manager with a callback bound to the view
 * model; on success it posts ChatMsgClear on the app event flow, and on error it shows a toast.
 * Deleting a conversation goes through ContactListRegistry and then finishes the activity.
 */
package com.telrotro.app.vm

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.LifecycleOwner

import io.openim.android.ouicore.R
import io.openim.android.ouicore.base.BaseApp
import io.openim.android.ouicore.event.FlowEvent
import io.openim.android.ouicore.event.ImAppEvent
import io.openim.android.ouicore.im.ImErrorToast
import io.openim.android.ouicore.im.SafeOnBase
import io.openim.android.ouicore.vm.ContactListRegistry
import io.openim.android.ouicore.widget.CommonDialog
import io.openim.android.sdk.OpenIMClient

fun FriendVM.observeFriendUiEvents(
    owner: LifecycleOwner,
    activity: AppCompatActivity,
    onDeleteResult: (FriendUiEvent.DeleteFriendResult) -> Unit
) {
    friendUiEvent.observe(owner) { event ->
        when (event) {
            is FriendUiEvent.DeleteFriendResult -> onDeleteResult(event)
            is FriendUiEvent.ConfirmClearChat -> {
                // A finishing or destroyed activity cannot host a dialog, so the event is dropped
                // with no dialog and no action.
                if (activity.isFinishing || activity.isDestroyed) return@observe
                CommonDialog(activity).apply {
                    show()
                    mainView.tips.setText(R.string.clear_chat_msg)
                    mainView.cancel.setOnClickListener { dismiss() }
                    mainView.confirm.setText(R.string.clear_chat_msg)
                    mainView.confirm.setOnClickListener {
                        dismiss()
                        // this@observeFriendUiEvents is the receiving FriendVM, so the SDK
                        // callback is bound to the view model rather than to the dialog.
                        executeClearChat(this@observeFriendUiEvents, event.conversationId)
                    }
                }
            }
            is FriendUiEvent.ConfirmDeleteConversation -> {
                if (activity.isFinishing || activity.isDestroyed) return@observe
                CommonDialog(activity).apply {
                    show()
                    mainView.tips.setText(R.string.conversation_delete_confirm_tips)
                    mainView.cancel.setOnClickListener { dismiss() }
                    mainView.confirm.setText(R.string.delete_conversiton)
                    mainView.confirm.setOnClickListener {
                        dismiss()
                        // If getInstance returns null, the safe call skips the delete but the
                        // activity still finishes.
                        ContactListRegistry.getInstance()?.deleteConversationAndDeleteAllMsg(event.conversationId)
                        activity.finish()
                    }
                }
            }
        }
    }
}

/**
 * A null id is passed to the SDK unchanged; orEmpty turns it into an empty string only for the
 * posted event.
 */
private fun executeClearChat(vm: FriendVM, conversationID: String?) {
    OpenIMClient.getInstance().messageManager.clearConversationAndDeleteAllMsg(
        conversationID,
        SafeOnBase.bindViewModel(
            vm,
            { _, _ ->
                FlowEvent.postImApp(ImAppEvent.ChatMsgClear(conversationID.orEmpty()))
            },
            { _, errCode, errMsg ->
                ImErrorToast.toast(BaseApp.inst(), errCode, errMsg)
            },
        ),
    )
}
