/*
 * Runs the remote searches into userInfo and groupsInfo: users through the app server, groups
 * through the SDK. It also sends a friend request or join application to the ID in searchContent.
 * Local search writes the keyword into searchContent, and each SDK reply checks that it is still
 * current, so replies for an older keyword are dropped. Conversations are added one by one as
 * matches are found.
 */
package io.openim.android.ouicore.vm

import androidx.lifecycle.MutableLiveData
import apkmanager.stringen.v1.StringLookup
import io.openim.android.ouicore.base.BaseViewModel
import io.openim.android.ouicore.base.vm.OuiSingleLiveEvent
import io.openim.android.ouicore.base.vm.State
import io.openim.android.ouicore.entity.MsgConversation
import io.openim.android.ouicore.im.SafeOnBase
import io.openim.android.ouicore.net.OuiCoreNetBridge
import io.openim.android.ouicore.net.rx_retrofit.Parameter
import io.openim.android.sdk.OpenIMClient
import io.openim.android.sdk.enums.JoinSource
import io.openim.android.sdk.models.ConversationInfo
import io.openim.android.sdk.models.GroupInfo
import io.openim.android.sdk.models.Message
import io.openim.android.sdk.models.UserInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Search: a user on the server or a group by ID, and the friend request / join application to the one found
 * ([searchContent] is its ID, [hail] the greeting); the conversation search screens' local search of friends,
 * conversations and chat history.
 */
open class SearchVM : BaseViewModel() {
    /** Searching users (true) or groups (false). */
    var isPerson = true

    val searchContent = MutableLiveData<String>()

    val hail = MutableLiveData<String>()

    val userInfo = MutableLiveData<List<UserInfo?>>()

    val groupsInfo = MutableLiveData<List<GroupInfo?>>()

    val searchUiEvent = OuiSingleLiveEvent<SearchUiEvent>()

    /** Friends whose name, remark or ID holds the keyword. */
    val friends = State<List<UserInfo>>(emptyList())

    /** Conversations whose name, or one of whose messages, holds the keyword. */
    val conversations = State<List<MsgConversation>>(emptyList())

    /** The messages of one conversation that hold the keyword. */
    val messages = State<List<Message>>(emptyList())

    fun searchUser(keyword: String?) {
        if (keyword.isNullOrBlank()) return
        // Runs on the main thread with the request on Dispatchers.IO. Any exception becomes a
        // toast, and userInfo keeps its old value.
        GlobalScope.launch(Dispatchers.Main) {
            try {
                val found = withContext(Dispatchers.IO) {
                    OuiCoreNetBridge.searchUser(Parameter().add(StringLookup._se_v1("").intern(), keyword))
                }
                userInfo.value = found.users.orEmpty()
            } catch (e: Exception) {
                postToast(e.message)
            }
        }
    }

    /**
     * A blank ID sends nothing, and errors become a toast.
     */
    fun searchGroup(groupId: String?) {
        if (groupId.isNullOrBlank()) return
        OpenIMClient.getInstance().groupManager.getGroupsInfo(
            SafeOnBase.bindVm<SearchVM, List<GroupInfo>>(
                this,
                { vm, list -> vm.groupsInfo.value = list.orEmpty() },
                { vm, _, error -> vm.postToast(error) },
            ),
            listOf(groupId),
        )
    }

    /** Sends the friend request, or the group join application, to [searchContent] with [hail]. */
    fun addFriend() {
        // The target is read once, before the request. The event carries it only for a group:
        // VerifySent("g1") for group g1, and VerifySent(null) for a person.
        val target = searchContent.value
        if (target.isNullOrBlank()) return
        val callback = SafeOnBase.bindVm<SearchVM, String>(
            this,
            { vm, _ -> vm.searchUiEvent.setValue(SearchUiEvent.VerifySent(target.takeUnless { vm.isPerson })) },
            { vm, _, error -> vm.postToast(error) },
        )
        if (isPerson) {
            OpenIMClient.getInstance().friendshipManager.addFriend(callback, target, hail.value)
        } else {
            OpenIMClient.getInstance().groupManager.joinGroup(callback, target, hail.value, JoinSource.Search.value)
        }
    }

    /** Finds friends and conversations for [keyword]; a blank keyword clears the results. */
    fun searchLocal(keyword: String?) {
        searchContent.value = keyword
        // Results are emptied before the blank check, so a blank keyword leaves both lists empty;
        // messages is not touched.
        friends.value = emptyList()
        conversations.value = emptyList()
        if (keyword.isNullOrBlank()) return
        val im = OpenIMClient.getInstance()
        im.friendshipManager.getFriendList(
            SafeOnBase.bindVm<SearchVM, List<UserInfo>>(this, { vm, list ->
                if (vm.searchContent.value == keyword) {
                    // Applied only if searchContent still holds this keyword. Nickname, remark and
                    // user ID are matched ignoring case.
                    vm.friends.value = list.orEmpty().filter {
                        matches(it.nickname, keyword) || matches(it.remark, keyword) || matches(it.userID, keyword)
                    }
                }
            }),
            true,
        )
        im.conversationManager.getAllConversationList(
            SafeOnBase.bindVm<SearchVM, List<ConversationInfo>>(this, { vm, list ->
                list.orEmpty().forEach { info -> vm.collectConversation(info, keyword) }
            }),
        )
    }

    private fun collectConversation(info: ConversationInfo, keyword: String) {
        // Appends by building a new list, and only while the keyword is still current.
        val add = {
            if (searchContent.value == keyword) conversations.value = conversations.value.orEmpty() + MsgConversation(info)
        }
        // A name match adds the conversation at once. Otherwise it is added only after a history
        // lookup finds a matching message, so the order follows the order in which replies arrive.
        if (matches(info.showName, keyword)) {
            add()
            return
        }
        findMessages(info.conversationID, keyword) { if (it.isNotEmpty()) add() }
    }

    /** The messages of [conversationID] that hold [keyword], into [messages]. */
    fun searchMessages(conversationID: String?, keyword: String?) {
        // Cleared first; a blank ID or keyword leaves it empty and makes no request.
        messages.value = emptyList()
        if (conversationID.isNullOrBlank() || keyword.isNullOrBlank()) return
        findMessages(conversationID, keyword) { messages.value = it }
    }

    private fun findMessages(conversationID: String?, keyword: String, onFound: (List<Message>) -> Unit) {
        // Loads up to HISTORY_SEARCH_COUNT messages of the conversation, keeps those whose text
        // matches, and reverses the order the SDK returned.
        OpenIMClient.getInstance().messageManager.getHistoryMessageList(
            SafeOnBase.bindVm<SearchVM, List<Message>>(this, { _, list ->
                onFound(list.orEmpty().filter { matches(textOf(it), keyword) }.reversed())
            }),
            conversationID, null, HISTORY_SEARCH_COUNT,
        )
    }

    companion object {
        private const val HISTORY_SEARCH_COUNT = 10_000

        /**
         * Plain text comes first, then @ text. Other message types give null and so never match.
         */
        fun textOf(msg: Message): String? = msg.textElem?.content ?: msg.atTextElem?.text

        /**
         * A case-insensitive contains that is false for null text: "Alice" matches "ali".
         */
        private fun matches(text: String?, keyword: String) = text?.contains(keyword, ignoreCase = true) == true
    }
}
