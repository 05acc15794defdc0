package io.openim.android.ouicore.event

/** 经 [FlowEvent.postImApp] 在模块间传递的 IM 事件。 */
sealed class ImAppEvent {
    /** 本地插入了消息。 */
    object InsertMsg : ImAppEvent()

    /** 会话消息被清空。 */
    data class ChatMsgClear(val conversationID: String) : ImAppEvent()

    object DissolveGroup : ImAppEvent()

    object SetGroupNotification : ImAppEvent()
}
