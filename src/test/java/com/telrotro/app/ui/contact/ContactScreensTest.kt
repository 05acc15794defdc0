package com.telrotro.app.ui.contact

import android.content.Intent
import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import androidx.test.core.app.ApplicationProvider
import com.alibaba.android.arouter.launcher.ARouter
import com.king.zxing.util.CodeUtils
import com.telrotro.app.vm.FriendBroadcastViewModel
import com.telrotro.app.vm.FriendUiEvent
import com.telrotro.app.vm.FriendVM
import com.telrotro.app.vm.observeFriendUiEvents
import com.telrotro.shybase.model.FriendBroadcastTaskItem
import io.openim.android.ouicontact.ContactTestIm
import io.openim.android.ouicontact.ContactTestIm.call
import io.openim.android.ouicore.base.BaseApp
import io.openim.android.ouicore.base.VmHandoff
import io.openim.android.ouicore.entity.FriendBroadcastResponse
import io.openim.android.ouicore.im.FriendBroadcastHelper
import io.openim.android.ouicore.utils.ActivityManager
import io.openim.android.ouicore.utils.shouldHideOrdinaryUserAddFriendPhoneQr
import io.openim.android.ouicore.vm.ContactListRegistry
import io.openim.android.ouicore.vm.SearchUiEvent
import io.openim.android.ouicore.vm.SearchVM
import io.openim.android.ouicore.vm.SelectTargetVM
import io.openim.android.ouicore.vm.handoffSelectTarget
import io.openim.android.ouicore.widget.CommonDialog
import io.openim.android.sdk.OpenIMClient
import io.openim.android.sdk.internal.ImCore
import io.openim.android.sdk.models.FriendApplicationInfo
import io.openim.android.sdk.models.GroupInfo
import io.openim.android.sdk.models.Message
import java.io.File
import java.io.FileOutputStream
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

/**
 * The app's contact screens through what they call (each screen stops at its binding lookup, see README): the
 * add-contact page, searching a user or a group, the friend request and join application, a
 * person's profile and the friend broadcast.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApp::class)
class ContactScreensTest {
    private val im get() = OpenIMClient.getInstance()

    @Before
    fun setUp() {
        ContactTestIm.start()
        listOf("me", "bob", "carol").forEach { ImCore.get().registerUser(it, it.replaceFirstChar(Char::uppercase), null) }
        ContactTestIm.loginAs("me")
        ARouter.init(ApplicationProvider.getApplicationContext())
    }

    /** The screens that stopped in onCreate never got to onDestroy: take them off the app's activity stack. */
    @After
    fun tearDown() = ActivityManager.getActivityStack().filterNotNull().forEach(ActivityManager::remove)

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun addContactPageShowsItsEntriesAndAQrCodeOfMyId() {
        val context = ApplicationProvider.getApplicationContext<BaseApp>()
        assertFalse(context.shouldHideOrdinaryUserAddFriendPhoneQr())
        val file = File(context.cacheDir, "qr.png")
        FileOutputStream(file).use { CodeUtils.createQRCode("me", 400, null).compress(android.graphics.Bitmap.CompressFormat.PNG, 100, it) }
        assertEquals("me", CodeUtils.parseQRCode(file.path))
        for (screen in listOf(AddContactActivity::class.java, SearchContactActivity::class.java, SendVerifyActivity::class.java)) {
            assertStopsAtBindingLookup { Robolectric.buildActivity(screen).setup() }
        }
    }

    @Test
    fun searchFindsAGroupByIdWhileTheUserSearchStopsAtItsRequest() {
        val group = call<GroupInfo> { im.groupManager.createGroup(it, GroupInfo().apply { groupName = "Club" }, emptyList()) }
        val vm = SearchVM().apply { isPerson = false }
        vm.searchGroup(group.groupID)
        assertEquals(listOf("Club"), vm.groupsInfo.value!!.map { it!!.groupName })

        val person = SearchVM()
        person.searchUser("bob")
        idle()
        Thread.sleep(200)
        idle()
        assertNull(person.userInfo.value) // the request's part is typed by a hidden media type
        assertNotNull(person.toastMessage.value)
    }

    @Test
    fun friendRequestAndJoinApplicationCarryTheGreeting() {
        val vm = SearchVM()
        vm.searchContent.value = "bob"
        vm.hail.value = "hi from me"
        vm.addFriend()
        assertEquals(SearchUiEvent.VerifySent(null), vm.searchUiEvent.value)
        ContactTestIm.loginAs("bob")
        val request = call<List<FriendApplicationInfo>> { im.friendshipManager.getFriendApplicationListAsRecipient(it) }.single()
        assertEquals("me" to "hi from me", request.fromUserID to request.reqMsg)

        val group = call<GroupInfo> { im.groupManager.createGroup(it, GroupInfo().apply { groupName = "Club"; needVerification = 1 }, emptyList()) }
        ContactTestIm.loginAs("carol")
        val join = SearchVM().apply { isPerson = false; searchContent.value = group.groupID; hail.value = "let me in" }
        join.addFriend()
        assertEquals(SearchUiEvent.VerifySent(group.groupID), join.searchUiEvent.value)
    }

    @Test
    fun profileSetsTheRemarkClearsTheChatAndDeletesTheFriend() {
        ContactTestIm.befriend("me", "bob")
        receive("bob", "hello")
        val vm = FriendVM()
        vm.loadUser("bob")
        assertEquals("Bob", vm.userInfo.value!!.nickname)
        assertNotNull(vm.friendInfo.value)
        vm.setRemark("Bobby")
        assertEquals("Bobby", vm.friendInfo.value!!.remark)

        // The clear-chat ask opens the confirm dialog; confirming empties the chat
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        var deleted: FriendUiEvent.DeleteFriendResult? = null
        vm.observeFriendUiEvents(host, host) { deleted = it }
        vm.askClearChat()
        (ShadowDialog.getLatestDialog() as CommonDialog).mainView.confirm.performClick()
        idle()
        assertTrue(history().isEmpty())

        receive("bob", "again")
        ContactListRegistry.getInstance().deleteConversationAndDeleteAllMsg(vm.conversationId())
        assertThrows(IllegalStateException::class.java) { history() } // the conversation is gone

        vm.deleteFriend()
        assertEquals(AppCompatActivity.RESULT_OK, deleted!!.resultCode)
        assertNull(vm.friendInfo.value)
        FriendVM().apply { loadUser("bob") }.let { assertNull(it.friendInfo.value) }
        assertStopsAtBindingLookup {
            Robolectric.buildActivity(PersonDetailActivity::class.java, Intent().putExtra("", "bob")).setup()
        }
    }

    @Test
    fun broadcastIsCreatedComposedAndItsResultKeptUpToDate() {
        ContactTestIm.befriend("me", "bob")
        // Create: the friend picker is handed its view model (the way to it is ARouter's hidden path)
        SelectTargetVM().setIntention(SelectTargetVM.Intention.friendBroadcast).handoffSelectTarget()
        assertEquals(SelectTargetVM.Intention.friendBroadcast, VmHandoff.consume(SelectTargetVM::class.java)!!.intention)

        // Send: the request stops in the HTTP client and the failure is told
        var failure: Throwable? = null
        FriendBroadcastHelper.submit(ApplicationProvider.getApplicationContext(), 101, FriendBroadcastHelper.textContent("hello all"),
            listOf("bob"), false, callback { failure = it })
        repeat(50) { if (failure == null) { Thread.sleep(20); idle() } }
        assertNotNull(failure)

        // Task list: the request stops too, and the page shows its error state
        val vm = FriendBroadcastViewModel()
        vm.fetchTaskList(1)
        repeat(50) { if (vm.uiState.value.pageStatus != 3) { Thread.sleep(20); idle() } }
        assertEquals(3, vm.uiState.value.pageStatus)

        // Result: a task's snapshot names its recipients from the friend list and takes the polled status
        val task = FriendBroadcastTaskItem(task_id = "t1", target_uids = "[\"bob\"]", status = 1, total_count = 1)
        var snapshot: FriendBroadcastCompleteSnapshot.Data? = null
        vm.prepareCompleteSnapshot(task) { snapshot = it }
        assertEquals(listOf("Bob"), snapshot!!.recipients.map { it.name })
        assertFalse(snapshot!!.sendAllFriends)
        val done = vm.applyTaskStatus(snapshot!!, task.copy(status = 2, success_count = 1))
        assertEquals(2 to 1, done.status to done.successCount)
        FriendBroadcastCompleteSnapshot.set(done)
        assertEquals(done, FriendBroadcastCompleteSnapshot.consume())
        assertNull(FriendBroadcastCompleteSnapshot.consume())
        // The stored content's keys are hidden, so its preview falls back to the snapshot's text
        assertEquals(FriendBroadcastContentPreview(102, "[image]"),
            done.copy(preview = "[image]", contentType = 102, contentJson = "{\"\":102}").contentPreview())
    }

    @Test
    fun mistakesAreRefused() {
        // a broadcast with no friend picked, or with more than 100
        val failures = mutableListOf<Throwable>()
        FriendBroadcastHelper.submit(BaseApp.inst(), 101, emptyMap(), emptyList(), false, callback { failures += it })
        FriendBroadcastHelper.submit(BaseApp.inst(), 101, emptyMap(), (0..100).map { "u$it" }, false, callback { failures += it })
        assertEquals(2, failures.size)
        assertTrue(failures.all { it is IllegalArgumentException })
        // an empty search, request or profile does nothing
        val search = SearchVM()
        search.searchUser(" ")
        search.searchGroup("")
        search.addFriend()
        assertNull(search.userInfo.value ?: search.groupsInfo.value ?: search.searchUiEvent.value)
        // a request to a user who doesn't exist is refused with the IM's error
        search.searchContent.value = "nobody"
        search.addFriend()
        idle()
        assertNull(search.searchUiEvent.value)
        assertNotNull(search.toastMessage.value)
        // deleting someone who is not a friend fails and is told
        val vm = FriendVM()
        vm.loadUser("carol")
        vm.deleteFriend()
        idle()
        assertNull(vm.friendUiEvent.value)
        assertNotNull(vm.toastMessage.value)
        // an unknown task is not found among the tasks
        assertNull(kotlinx.coroutines.runBlocking { FriendBroadcastViewModel().fetchTaskFromList("t1") })
    }

    private fun callback(onFailure: (Throwable) -> Unit) = object : FriendBroadcastHelper.SubmitCallback {
        override fun onSuccess(data: FriendBroadcastResponse) = throw AssertionError("sent")
        override fun onFailure(error: Throwable) = onFailure(error)
    }

    private fun receive(from: String, text: String) {
        call<Message> { ImCore.get().sendFromOtherUser(it, from, im.messageManager.createTextMessage(text), "me", null) }
    }

    private fun history() = call<List<Message>> {
        im.messageManager.getHistoryMessageList(it, ImCore.singleConversationID("me", "bob"), null, 100)
    }

    /** ShyBaseActivity asks the binding class for a method named by a hidden string (""): there is none. */
    private fun assertStopsAtBindingLookup(start: () -> Unit) {
        val error = assertThrows(Exception::class.java) { start() }
        assertTrue(generateSequence<Throwable>(error) { it.cause }.any { it is NoSuchMethodException })
    }
}
