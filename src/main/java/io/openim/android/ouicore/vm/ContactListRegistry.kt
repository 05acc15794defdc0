package io.openim.android.ouicore.vm

import io.openim.android.ouicore.base.BaseApp
import io.openim.android.ouicore.im.ImErrorToast
import io.openim.android.ouicore.im.SafeOnBase
import io.openim.android.sdk.OpenIMClient

/** Conversation actions taken from the contact screens; the conversation list hears the change from the IM. */
class ContactListRegistry private constructor() {

    /** Deletes the conversation [conversationID] with all its messages. */
    fun deleteConversationAndDeleteAllMsg(conversationID: String?) {
        if (conversationID.isNullOrBlank()) return
        OpenIMClient.getInstance().conversationManager.deleteConversationAndDeleteAllMsg(
            conversationID,
            SafeOnBase.bindGlobal({ }, { code, error -> ImErrorToast.toast(BaseApp.inst(), code, error) }),
        )
    }

    companion object {
        private val instance = ContactListRegistry()

        @JvmStatic
        fun getInstance(): ContactListRegistry = instance
    }
}
