/*
 * Checks received group join applications, the joined-groups list and the add-relation screen's
 * launch against the in-process IM, which setUp resets before each test. createGroup logs in as
 * the owner and returns the new group's ID through the synchronous call helper. Later logins
 * switch the acting user, so the order of loginAs calls decides who sends each SDK request. The
 * last test only checks that building the add-relation screen ends in a NoSuchMethodException at
 * the root of its cause chain.
 */
package io.openim.android.ouicontact

import io.openim.android.ouicontact.ContactTestIm.call
import io.openim.android.ouicontact.ContactTestIm.idle
import io.openim.android.ouicontact.ContactTestIm.loginAs
import io.openim.android.ouicontact.ui.AddRelationActivity
import io.openim.android.ouicontact.vm.ContactUiEvent
import io.openim.android.ouicontact.vm.ContactVM
import io.openim.android.ouicore.base.BaseApp
import io.openim.android.ouicore.vm.NotificationVM
import io.openim.android.ouicore.vm.SocialityVM
import io.openim.android.sdk.OpenIMClient
import io.openim.android.sdk.enums.JoinSource
import io.openim.android.sdk.models.GroupInfo
import io.openim.android.sdk.models.GroupMembersInfo
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The contact tab's group jobs: join applications received, my groups. */
@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApp::class)
class ContactGroupsTest {

    /**
     * A getter, so each use fetches the group manager from the client as it is after setUp has
     * re-initialised the SDK.
     */
    private val groups get() = OpenIMClient.getInstance().groupManager

    @Before
    fun setUp() = ContactTestIm.start()

    /**
     * Leaves the owner logged in. The group is created with an empty member list.
     */
    private fun createGroup(owner: String, name: String): String {
        loginAs(owner)
        return call<GroupInfo> { groups.createGroup(it, GroupInfo().apply { groupName = name }, emptyList()) }.groupID
    }

    @Test
    fun joinApplicationIsPassedOnceAndTheApplicantJoins() {
        val groupID = createGroup("alice", "Team")
        loginAs("bob")
        call<String> { groups.joinGroup(it, groupID, "let me in", JoinSource.Search.value) }
        loginAs("alice")
        // A fresh NotificationVM for alice counts the one pending join request in groupDot.
        assertEquals(1, NotificationVM().groupDot.value!!.size)

        val vm = ContactVM()
        vm.getRecvGroupApplicationList()
        // pass and refuse act on groupDetail, so the received application is put there first.
        vm.groupDetail.value = vm.groupApply.value!!.single()
        var event: ContactUiEvent? = null
        // observeForever captures the event without a lifecycle owner; the variable keeps the last
        // event emitted.
        vm.contactUiEvent.observeForever { event = it }
        vm.pass()
        assertEquals(ContactUiEvent.GroupApplyResult(true), event)
        // Position 0 is the row of the only application in the list.
        assertEquals(0, vm.changedGroupItemPair.value!!.first)
        assertEquals(1, vm.groupApply.value!!.single().handleResult)
        // bob is now a member: the SDK returns one member record for him.
        assertEquals(1, call<List<GroupMembersInfo>> { groups.getGroupMembersInfo(it, groupID, listOf("bob")) }.size)

        // already handled: refusing it now fails, the list row is left alone and a toast tells why
        vm.refuse()
        idle()
        assertNull(vm.changedGroupItemPair.value)
        assertNotNull(vm.toastMessage.value)
        // handleResult stays 1 from the accepted pass.
        assertEquals(1, vm.groupApply.value!!.single().handleResult)
    }

    @Test
    fun myGroupsListOnlyTheGroupsIJoined() {
        // bob's group is created first, so alice's list must leave out a group that exists but
        // that she never joined.
        createGroup("bob", "Other")
        val mine = createGroup("alice", "Mine")
        // createGroup left alice logged in, so SocialityVM lists her groups.
        val vm = SocialityVM()
        vm.getAllGroup()
        idle()
        assertEquals(listOf(mine), vm.groups.value!!.map { it.groupID })

        // an empty page (no groups left) still replaces the list shown
        call<String> { groups.dismissGroup(it, mine) }
        // alice owns the group, so dismissGroup succeeds and she has no groups left.
        vm.getAllGroup()
        idle()
        assertEquals(emptyList<String>(), vm.groups.value!!.map { it.groupID })
    }

    @Test
    fun addMenuStopsAtItsBindingLookup() {
        // The screen's binding is inflated through a method looked up by a hidden name, before any menu exists
        var cause = runCatching { Robolectric.buildActivity(AddRelationActivity::class.java).setup() }.exceptionOrNull()
        // Walks to the root cause, since the lookup failure arrives wrapped in the exceptions
        // thrown by the activity setup.
        while (cause?.cause != null) cause = cause.cause
        assertTrue(cause is NoSuchMethodException)
    }
}
