/*
 * List row pairing a conversation with a preview; lazy leaves the preview null so it can be filled
 * in afterwards.
 */
package io.openim.android.ouicore.entity

import io.openim.android.sdk.models.ConversationInfo

/** 会话列表项：会话及其最后一条消息的预览。 */
class MsgConversation(
    var conversationInfo: ConversationInfo?,
    var lastMsg: CharSequence? = null,
) {
    companion object {
        /** 只带会话信息、预览稍后再填的列表项。 */
        fun lazy(conversationInfo: ConversationInfo?) = MsgConversation(conversationInfo)
    }
}
