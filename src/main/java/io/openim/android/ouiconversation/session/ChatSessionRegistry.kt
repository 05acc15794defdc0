package io.openim.android.ouiconversation.session

/** 当前聊天会话的 ViewModel 登记处；会话重置时由应用清空。 */
object ChatSessionRegistry {

    fun clear() {
    }
}
