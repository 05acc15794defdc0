/*
 * Builds the conversation list in three stages: a cached summary for the logged-in user, then the
 * full list from the IM's conversation manager, then changes pushed to the OnConversationListener
 * methods. Both the fetched list and the listener changes pass through publish. publish sorts the
 * rows, stores them in conversations, saves them to ConversationSummaryStore and hands the
 * one-to-one user IDs to UserOnlineStatusManager. A failed fetch sets fetchError and shows a
 * toast, and a finished server sync fetches everything again. cleanup undoes the listener
 * registration made in init.
 */
package io.openim.android.ouiconversation.vm

import io.openim.android.ouiconversation.R
import io.openim.android.ouicore.base.BaseApp
import io.openim.android.ouicore.base.BaseViewModel
import io.openim.android.ouicore.base.vm.State
import io.openim.android.ouicore.debug.ImDebugFlags
import io.openim.android.ouicore.entity.MsgConversation
import io.openim.android.ouicore.im.ConversationSummaryStore
import io.openim.android.ouicore.im.IMEvent
import io.openim.android.ouicore.im.SafeOnBase
import io.openim.android.ouicore.im.UserOnlineStatusManager
import io.openim.android.ouicore.net.bage.GsonHel
import io.openim.android.sdk.OpenIMClient
import io.openim.android.sdk.enums.ConversationType
import io.openim.android.sdk.enums.MessageType
import io.openim.android.sdk.listener.OnConversationListener
import io.openim.android.sdk.models.ConversationInfo
import io.openim.android.sdk.models.Message

/**
 * The conversation list: the cached summary first, then the IM's conversations (pinned first, newest first),
 * kept up to date by the conversation listener; each row's unread count comes from its [ConversationInfo].
 */
class ConversationListVM : BaseViewModel(), OnConversationListener {
    val conversations = State<MutableList<MsgConversation>>(mutableListOf())

    /** Code of the last failed fetch, 0 when the last fetch succeeded. */
    val fetchError = State(0)

    init {
        // Registered at construction, so listener updates can arrive before getConversationList is
        // ever called.
        IMEvent.getInstance().addConversationListener(this)
    }

    /** Shows the summary cached for the logged-in user while the list is still empty. */
    fun loadCached() {
        ConversationSummaryStore.loadCachedAsync(BaseApp.inst().loginUserId()) { cached ->
            if (conversations.value.isNullOrEmpty() && cached.isNotEmpty()) {
                conversations.value = cached.toMutableList()
            }
        }
    }

    fun getConversationList() {
        // When ImDebugFlags reports a simulated failure, its code and message go down the normal
        // failure path and the IM is not asked.
        if (ImDebugFlags.consumeSimulateConversationListFetchFailure(BaseApp.inst())) {
            onFetchFailed(ImDebugFlags.SIMULATED_CONV_LIST_FETCH_ERROR_CODE, ImDebugFlags.SIMULATED_CONV_LIST_FETCH_ERROR_MSG)
            return
        }
        OpenIMClient.getInstance().conversationManager.getAllConversationList(
            SafeOnBase.bindVm<ConversationListVM, List<ConversationInfo>>(
                this,
                { vm, list ->
                    vm.fetchError.value = 0
                    // A successful fetch clears the error code and saves the summary with flushNow
                    // true. Listener merges save without flushNow.
                    vm.publish(list.orEmpty().map { toItem(it) }, flushNow = true)
                },
                { vm, code, error -> vm.onFetchFailed(code, error) },
            ),
        )
    }

    private fun onFetchFailed(code: Int, error: String?) {
        fetchError.value = code
        postToast(error)
    }

    private fun publish(list: List<MsgConversation>, flushNow: Boolean = false) {
        // Example: a pinned row sent at 100 comes before an unpinned row sent at 200. Between two
        // unpinned rows, 200 comes before 100. A missing time counts as 0 and sinks to the end of
        // its group.
        val sorted = list.sortedWith(
            compareByDescending<MsgConversation> { it.conversationInfo?.isPinned == true }
                .thenByDescending { it.conversationInfo?.latestMsgSendTime ?: 0L },
        )
        conversations.value = sorted.toMutableList()
        ConversationSummaryStore.saveAsync(BaseApp.inst().loginUserId(), sorted, flushNow)
        // Only one-to-one conversations give user IDs; rows without info or without a userID are
        // left out.
        UserOnlineStatusManager.instance.updateListScopeUserIds(
            sorted.mapNotNull { c -> c.conversationInfo?.takeIf { it.conversationType == ConversationType.SINGLE_CHAT }?.userID },
        )
    }

    /** Puts the changed or new conversations in place of their old rows. */
    private fun merge(list: List<ConversationInfo?>?) {
        // If a batch repeats a conversation ID, associateBy keeps its last entry.
        val changed = list.orEmpty().filterNotNull().associateBy { it.conversationID }
        if (changed.isEmpty()) return
        // Old rows of changed conversations are dropped so each ID appears once. A new
        // conversation has no old row to drop.
        val kept = conversations.value.orEmpty().filter { it.conversationInfo?.conversationID !in changed.keys }
        // Appending at the end is fine because publish sorts again.
        publish(kept + changed.values.map { toItem(it) })
    }

    override fun onConversationChanged(list: List<ConversationInfo?>?) = merge(list)

    override fun onNewConversation(list: List<ConversationInfo?>?) = merge(list)

    override fun onTotalUnreadMessageCountChanged(i: Int) {}

    override fun onSyncServerStart(reinstalled: Boolean) {}

    override fun onSyncServerProgress(progress: Long) {}

    /**
     * Only the end of a server sync triggers a refetch. Start, progress, failure and the total
     * unread count change nothing here.
     */
    override fun onSyncServerFinish(reinstalled: Boolean) = getConversationList()

    override fun onSyncServerFailed(reinstalled: Boolean) {}

    override fun cleanup() {
        // Undoes the init registration and clears the user IDs that publish handed over.
        IMEvent.getInstance().removeConversationListener(this)
        UserOnlineStatusManager.instance.updateListScopeUserIds(null)
    }

    companion object {
        fun toItem(info: ConversationInfo) = MsgConversation(info, previewOf(info.latestMsg))

        /** The last message's text, or a label of its kind. */
        fun previewOf(latestMsg: String?): CharSequence? {
            // Parses the last message's stored JSON; when GsonHel yields null the preview is null.
            val msg = GsonHel.fromJson(latestMsg, Message::class.java) ?: return null
            val label = when (msg.contentType) {
                // The two text kinds return their content directly and skip the label lookup. For
                // example, an AT_TEXT message previews its atTextElem text.
                MessageType.TEXT -> return msg.textElem?.content
                MessageType.AT_TEXT -> return msg.atTextElem?.text
                MessageType.PICTURE -> R.string.conversation_msg_picture
                MessageType.VOICE -> R.string.conversation_msg_voice
                MessageType.VIDEO -> R.string.conversation_msg_video
                MessageType.FILE -> R.string.conversation_msg_file
                else -> R.string.conversation_msg_other
            }
            // Every other kind shows a label from the app's string resources in place of its
            // content.
            return BaseApp.inst().getString(label)
        }
    }
}
