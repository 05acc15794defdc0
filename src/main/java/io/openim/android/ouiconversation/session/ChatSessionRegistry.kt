/*
 * Keeps the current chat and red-packet view models only through weak references, so the registry
 * does not keep them alive. Each getter returns null once its view model has been collected,
 * cleared, or set to null.
 */
package io.openim.android.ouiconversation.session

import io.openim.android.ouiconversation.vm.ChatVM
import io.openim.android.ouiconversation.vm.RedVM
import java.lang.ref.WeakReference

/** 当前聊天会话的 ViewModel 登记处；会话重置时由应用清空。 */
object ChatSessionRegistry {
    /**
     * The field is volatile so that a reference set on one thread is seen by getters on other
     * threads.
     */
    @Volatile
    private var chatVmRef: WeakReference<ChatVM>? = null

    @Volatile
    private var redVmRef: WeakReference<RedVM>? = null

    var chatVm: ChatVM?
        get() = chatVmRef?.get()
        set(value) {
            chatVmRef = value?.let { WeakReference(it) }
        }

    var redVm: RedVM?
        get() = redVmRef?.get()
        set(value) {
            redVmRef = value?.let { WeakReference(it) }
        }

    fun clear() {
        chatVmRef = null
        redVmRef = null
    }
}
