/*
 * Covers the conversation list, local and in-chat search, and forwarding a shared link through
 * ConversationListVM, SearchVM and ForwardVM against the in-process IM. setUp restarts the IM
 * through ContactTestIm, registers four users and logs in as me. It also initialises ARouter,
 * since some steps navigate through it. Messages reach me through receive, which has another user
 * send a text. history reads a single chat's stored messages, so assertions can compare what the
 * view models show with what the IM holds.
 */
package io.openim.android.ouiconversation

import androidx.test.core.app.ApplicationProvider
import com.alibaba.android.arouter.exception.HandlerException
import com.alibaba.android.arouter.launcher.ARouter
import com.telrotro.app.utils.ImLogLinkShareHelper
import io.openim.android.ouicontact.ContactTestIm
import io.openim.android.ouicontact.ContactTestIm.call
import io.openim.android.ouiconversation.ui.fragment.ConversationListFragment
import io.openim.android.ouiconversation.ui.search.SearchContentActivity
import io.openim.android.ouiconversation.vm.ConversationListVM
import io.openim.android.ouicore.base.BaseApp
import io.openim.android.ouicore.base.VmHandoff
import io.openim.android.ouicore.debug.ImDebugFlags
import io.openim.android.ouicore.im.ConversationSummaryStore
import io.openim.android.ouicore.im.UserOnlineStatusManager
import io.openim.android.ouicore.vm.ForwardVM
import io.openim.android.ouicore.vm.SearchVM
import io.openim.android.ouicore.vm.SelectTargetVM
import io.openim.android.ouicore.vm.handoffForward
import io.openim.android.sdk.OpenIMClient
import io.openim.android.sdk.internal.ImCore
import io.openim.android.sdk.models.Message
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The conversation list, the chat search and a forward, through the view models the screens call. */
@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApp::class)
class ConversationListSearchForwardTest {
    private val im get() = OpenIMClient.getInstance()

    @Before
    fun setUp() {
        ContactTestIm.start()
        // Nicknames are the IDs with the first letter upper-cased, so bob shows as Bob in rows and
        // search results.
        listOf("me", "bob", "carol", "dave").forEach { ImCore.get().registerUser(it, it.replaceFirstChar(Char::uppercase), null) }
        ContactTestIm.loginAs("me")
        // ARouter is initialised so the steps that navigate through it get as far as the
        // HandlerException asserted below.
        ARouter.init(ApplicationProvider.getApplicationContext())
    }

    @Test
    fun listShowsUnreadCountsNewestFirstAndKeepsItsRowsWhenAFetchFails() {
        receive("bob", "hello")
        receive("bob", "again")
        receive("carol", "hi")
        val vm = ConversationListVM()
        vm.getConversationList()
        // Each row pairs showName with the unread count. carol's chat has the newest message, so
        // it comes first with 1 unread, then bob's with 2.
        assertEquals(listOf("Carol" to 1, "Bob" to 2), rows(vm))
        assertEquals("hi", vm.conversations.value!!.first().lastMsg)
        // carol's online status is known once the list has loaded.
        assertNotNull(UserOnlineStatusManager.instance.getStatus("carol"))
        // The summary is cached for the next start; its JSON keys are hidden strings, so only the previews come back
        var cached = ConversationSummaryStore.loadCached(BaseApp.inst().loginUserId())
        // The cache may be written later, so it is reread up to 50 times, 20 ms apart, until both
        // rows are there.
        for (i in 0 until 50) if (cached.size < 2) Thread.sleep(20).also { cached = ConversationSummaryStore.loadCached(BaseApp.inst().loginUserId()) }
        assertEquals(listOf("hi", "again"), cached.map { it.lastMsg })
        assertNull(cached.first().conversationInfo!!.conversationID)

        receive("bob", "third")
        // A third message from bob moves his chat to the top with 3 unread, without a new call to
        // getConversationList.
        assertEquals(listOf("Bob" to 3, "Carol" to 1), rows(vm))

        // The debug flag makes the next fetch fail with SIMULATED_CONV_LIST_FETCH_ERROR_CODE, and
        // the rows shown stay as they were.
        ImDebugFlags.setSimulateConversationListFetchFailure(ApplicationProvider.getApplicationContext(), true)
        vm.getConversationList()
        assertEquals(ImDebugFlags.SIMULATED_CONV_LIST_FETCH_ERROR_CODE, vm.fetchError.value)
        assertEquals(listOf("Bob" to 3, "Carol" to 1), rows(vm))
        // The next fetch succeeds and fetchError goes back to 0 without the flag being reset, so
        // the flag fails one fetch only.
        vm.getConversationList()
        assertEquals(0, vm.fetchError.value)

        // Opening a chat goes through ARouter, whose path is hidden: it stops there
        assertThrows(HandlerException::class.java) { ConversationListFragment.openChat(vm.conversations.value!!.first()) }
    }

    @Test
    fun findsFriendsAndChatHistoryButNothingForABlankKeyword() {
        ContactTestIm.befriend("me", "bob")
        // dave is not a friend of me, so searching for his words finds the chat but no friend.
        receive("dave", "lunch at noon")
        receive("dave", "see you")
        val vm = SearchVM()

        vm.searchLocal("noon")
        // noon matches no friend but one conversation, whose showName is Dave.
        assertTrue(vm.friends.value!!.isEmpty())
        val chat = vm.conversations.value!!.single().conversationInfo!!
        assertEquals("Dave", chat.showName)
        vm.searchMessages(chat.conversationID, "noon")
        val found = vm.messages.value!!.single()
        // textOf gives the message's text, and chatIdOf gives the chat's other party, dave.
        assertEquals("lunch at noon", SearchVM.textOf(found))
        assertEquals("dave", SearchContentActivity.chatIdOf(found))

        // The keyword BOB finds bob, so friend search ignores case.
        vm.searchLocal("BOB")
        assertEquals(listOf("bob"), vm.friends.value!!.map { it.userID })

        // A keyword of only a space empties both result lists.
        vm.searchLocal(" ")
        assertTrue(vm.friends.value!!.isEmpty() && vm.conversations.value!!.isEmpty())
    }

    @Test
    fun sharedLinkIsForwardedToTheFriendPickedButNotToOneWhoBlockedMe() {
        ContactTestIm.befriend("me", "bob")
        ContactTestIm.befriend("me", "carol")
        val link = "https://files.example/log.zip"
        // The log viewer's share: both view models are handed over before ARouter's hidden path stops it
        assertThrows(HandlerException::class.java) { ImLogLinkShareHelper.openForwardPicker("log", link) }
        assertEquals(SelectTargetVM.Intention.Forward, VmHandoff.consume(SelectTargetVM::class.java)!!.intention)
        val forward = VmHandoff.consume(ForwardVM::class.java)!!

        // forward returns true and records bob in forwardedTo; bob's chat with me then holds the
        // link as text.
        assertTrue(forward.forward("bob"))
        assertEquals("bob", forward.forwardedTo.value)
        assertEquals(listOf(link), history("me", "bob").map { SearchVM.textOf(it) })

        ContactTestIm.loginAs("carol")
        // carol blocks me, then me logs in again to forward.
        call<String> { im.friendshipManager.addBlacklist(it, "me") }
        ContactTestIm.loginAs("me")
        // forward still returns true for carol, yet forwardedTo stays bob. No chat between me and
        // carol exists, so history's call throws.
        assertTrue(forward.forward("carol"))
        assertEquals("bob", forward.forwardedTo.value)
        assertThrows(IllegalStateException::class.java) { history("me", "carol") }

        // Without the link set up by openForwardPicker, forward on a fresh ForwardVM returns
        // false, even for bob.
        assertFalse(ForwardVM().apply { handoffForward() }.forward("bob"))
    }

    /**
     * Each row as showName paired with unreadCount, in list order.
     */
    private fun rows(vm: ConversationListVM) =
        vm.conversations.value!!.map { it.conversationInfo!!.showName to it.conversationInfo!!.unreadCount }

    /**
     * call fails the test if the IM rejects the injected message.
     */
    private fun receive(from: String, text: String) {
        call<Message> { ImCore.get().sendFromOtherUser(it, from, im.messageManager.createTextMessage(text), "me", null) }
    }

    /**
     * Reads up to 100 messages of the single chat between a and b. call throws
     * IllegalStateException when the IM reports an error, as for carol above.
     */
    private fun history(a: String, b: String) = call<List<Message>> {
        im.messageManager.getHistoryMessageList(it, ImCore.singleConversationID(a, b), null, 100)
    }
}
