package io.openim.android.ouiconversation

import io.openim.android.sdk.models.Message

/** DiffUtil helpers of the message list. */
object ConversationMessageDiff {
    /** The same message: same clientMsgID, or the same object when it has none. */
    fun areSameItem(a: Message?, b: Message?): Boolean {
        if (a === b) return true
        if (a == null || b == null) return false
        val id = a.clientMsgID
        return !id.isNullOrEmpty() && id == b.clientMsgID
    }

    /** A message kept its place but changed content type (a placeholder became another kind): diffing can't animate that. */
    fun hasContentTypeSwap(old: List<Message>, new: List<Message>): Boolean {
        val byId = old.filter { !it.clientMsgID.isNullOrEmpty() }.associateBy { it.clientMsgID }
        return new.any { m -> byId[m.clientMsgID]?.let { it.contentType != m.contentType } == true }
    }
}
