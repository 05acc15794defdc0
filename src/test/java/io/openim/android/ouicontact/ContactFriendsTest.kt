/*
 * Drives the contact view models and the friend-picking screen's result intent against an
 * in-process IM, which setUp resets and re-initialises before each test. ContactTestIm registers
 * users and switches between them by logging in and out. Its call helper turns each SDK callback
 * into a return value or a thrown error, so most steps can be asserted right after they run. Where
 * a result is posted to the main thread, idle advances the Robolectric main looper before the live
 * data is read.
 */
package io.openim.android.ouicontact

import io.openim.android.ouicontact.ContactTestIm.befriend
import io.openim.android.ouicontact.ContactTestIm.call
import io.openim.android.ouicontact.ContactTestIm.idle
import io.openim.android.ouicontact.ContactTestIm.loginAs
import io.openim.android.ouicontact.ui.AllFriendActivity
import io.openim.android.ouicontact.vm.ContactSocialityVM
import io.openim.android.ouicontact.vm.ContactVM
import io.openim.android.ouicore.base.BaseApp
import io.openim.android.ouicore.net.bage.GsonHel
import io.openim.android.ouicore.vm.NotificationVM
import io.openim.android.sdk.OpenIMClient
import io.openim.android.sdk.internal.ImCore
import io.openim.android.sdk.models.FriendInfo
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The contact tab's friend jobs: the lettered friend list, friend requests, picking friends. */
@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApp::class)
class ContactFriendsTest {

    /**
     * Runs before each test, so every test starts with an empty IM under a new host and no user
     * logged in. A test that needs a login makes it itself.
     */
    @Before
    fun setUp() = ContactTestIm.start()

    @Test
    fun friendListIsSortedUnderItsPinyinLetters() {
        // The three nicknames are a Chinese name, a Latin one and one made only of digits, so each
        // sort-letter case is hit once.
        ImCore.get().registerUser("zs", "张三", null)
        ImCore.get().registerUser("bob", "Bob", null)
        ImCore.get().registerUser("n1", "123", null)
        // befriend leaves alice logged in, so the view model below reads alice's friends.
        listOf("zs", "bob", "n1").forEach { befriend("alice", it) }

        val vm = ContactSocialityVM()
        vm.enableFriendFetchForVisibleTab()
        vm.getAllFriend()
        // Polls up to 200 rounds, each sleeping at least 10 ms, until all three friends are in
        // exUserInfo. Once they are, the remaining rounds do nothing. The list is read with !!, so
        // it must already be non-null on the first round.
        repeat(200) {
            if (vm.exUserInfo.value!!.size < 3) {
                idle()
                Thread.sleep(10)
            }
        }
        // One more idle, so anything posted after the last friend arrived is in place before the
        // asserts.
        idle()
        // a nickname without a letter gets the hidden (empty) letter, the same as the official accounts', so it is
        // put on top with them and gets no letter of its own
        assertEquals(listOf("123", "Bob", "张三"), vm.exUserInfo.value!!.map { it.userInfo?.nickname })
        assertEquals(listOf("", "B", "Z"), vm.exUserInfo.value!!.map { it.sortLetter })
        // The letters bar takes only the non-empty letters, so three friends yield two letters.
        assertEquals(listOf("B", "Z"), vm.letters.value)
    }

    @Test
    fun friendRequestShowsADotAndIsAcceptedOnce() {
        loginAs("alice")
        // Each loginAs first logs out whoever is logged in, so this sequence has bob send the
        // request and alice receive it.
        loginAs("bob")
        call<String> { OpenIMClient.getInstance().friendshipManager.addFriend(it, "alice", "hi") }
        loginAs("alice")
        // A NotificationVM built after alice's login already holds bob's application in friendDot
        // when the next line runs.
        val dots = NotificationVM()
        assertEquals(listOf("bob"), dots.friendDot.value!!.map { it.fromUserID })
        assertTrue(dots.hasDot())
        // Clearing the friend dot is enough to turn hasDot false, since no other dot is set in
        // this test.
        dots.clearDot(dots.friendDot)
        assertFalse(dots.hasDot())

        val vm = ContactVM()
        vm.getRecvFriendApplicationList()
        // single() also checks that exactly one received request exists.
        val request = vm.friendApply.value!!.single()
        assertEquals("hi", request.reqMsg)
        vm.handleFriendApplication(request, true)
        // After accepting, the request's row in the view model's list carries handleResult 1.
        assertEquals(1, vm.friendApply.value!!.single().handleResult)
        vm.getAllFriends()
        assertEquals(listOf("bob"), vm.friends.value!!.map { it.userID })

        // the request is handled: accepting it again fails and says so
        vm.handleFriendApplication(request, true)
        // The failure is read only after the looper is idled, so the toast has been posted by
        // then.
        idle()
        assertNotNull(vm.toastMessage.value)
    }

    @Test
    fun pickedFriendsComeBackAsTheJsonThatCreateLabelReads() {
        val vm = ContactVM()
        vm.getAllFriends()
        idle()
        assertNull(vm.friends.value) // not logged in: the list is refused
        assertNotNull(vm.toastMessage.value)

        befriend("alice", "bob")
        // The remark set on bob replaces his nickname in the friends list, as the next assertion
        // shows.
        call<String> { OpenIMClient.getInstance().friendshipManager.setFriendRemark(it, "bob", "Bobby") }
        vm.getAllFriends()
        val friends = vm.friends.value!!
        assertEquals(listOf("Bobby"), friends.map { it.nickname })

        // selectedResult packs the picked friends into an intent extra as JSON. It is read back
        // with the same Gson instance and a List<FriendInfo> type, so the shape a reader decodes
        // is checked.
        val json = AllFriendActivity.selectedResult(friends).getStringExtra(AllFriendActivity.SELECTED_FRIENDS)
        val back: List<FriendInfo> = GsonHel.gson.fromJson(
            json,
            GsonHel.ParameterizedTypeImpl(MutableList::class.java, arrayOf(FriendInfo::class.java)),
        )
        // Only the user ID is compared after the round trip; the remark is not checked.
        assertEquals(listOf("bob"), back.map { it.userID })
    }
}
