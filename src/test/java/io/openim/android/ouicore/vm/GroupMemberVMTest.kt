/*
 * Exercises GroupMemberVM and GroupVM against the in-process IM core. Results are read straight
 * after each call, which relies on the core calling back before it returns. Setup resets the core,
 * registers owner, bob and carol, logs in as owner and creates a group with the other two, so both
 * tests work on that groupId. One test covers the @-mention member list and duplicate choices. The
 * other walks through admin appointment, owner transfer and dissolving by the new owner.
 */
package io.openim.android.ouicore.vm

import io.openim.android.ouicore.base.BaseApp
import io.openim.android.ouicore.ex.MultipleChoice
import io.openim.android.sdk.OpenIMClient
import io.openim.android.sdk.enums.GroupRole
import io.openim.android.sdk.enums.LoginStatus
import io.openim.android.sdk.internal.ImCore
import io.openim.android.sdk.listener.OnBase
import io.openim.android.sdk.models.GroupInfo
import io.openim.android.sdk.models.GroupMembersInfo
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The member list and the group management jobs through GroupMemberVM and GroupVM against the in-process IM. */
@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApp::class)
class GroupMemberVMTest {
    private val im get() = OpenIMClient.getInstance().groupManager
    private lateinit var groupId: String

    @Before
    fun setUp() {
        ImCore.get().reset()
        ImCore.get().initSDK(null, null)
        listOf("owner", "bob", "carol").forEach { ImCore.get().registerUser(it, it, null) }
        loginAs("owner")
        var created: GroupInfo? = null
        im.createGroup(callback { created = it }, GroupInfo().apply { groupName = "Team" }, listOf("bob", "carol"))
        // created!! only holds because createGroup calls back synchronously; an error callback
        // throws AssertionError instead.
        groupId = created!!.groupID
    }

    @Test
    fun listsMembersForAnAtWithoutSelfAndFindsNoneInAnUnknownGroup() {
        val vm = GroupMemberVM().apply {
            groupId = this@GroupMemberVMTest.groupId
            intention = GroupMemberVM.Intention.AT
        }
        vm.reloadMemberList()
        val list = vm.superGroupMembers.value!!
        assertTrue(vm.isOwnerOrAdmin())
        // removeSelf takes the logged-in owner out of the loaded list, leaving bob and carol.
        vm.removeSelf(list)
        assertEquals(listOf("bob", "carol"), list.map { it.userID })
        vm.addChoice(MultipleChoice("bob"))
        // Adding the same key twice leaves a single choice, as the size check shows.
        vm.addChoice(MultipleChoice("bob"))
        assertEquals(1, vm.choiceList.value?.size)

        val unknown = GroupMemberVM().apply { groupId = "g-missing" }
        unknown.reloadMemberList()
        // A group the core does not know leaves superGroupMembers unset, so its value is null.
        assertNull(unknown.superGroupMembers.value)
    }

    @Test
    fun managesAdminsTransfersTheOwnerAndDissolvesButNotToAStranger() {
        val admins = GroupMemberVM().apply {
            groupId = this@GroupMemberVMTest.groupId
            // With SELECT_MULTIPLE2, onFinish makes the chosen members admins and then calls
            // onFinishListener2.
            intention = GroupMemberVM.Intention.SELECT_MULTIPLE2
        }
        var reloaded = false
        admins.onFinishListener2 = { reloaded = true }
        admins.addChoice(MultipleChoice("carol"))
        admins.onFinish(null)
        assertTrue(reloaded)
        assertEquals(GroupRole.ADMIN, role("carol"))

        val group = GroupVM().apply { groupId = this@GroupMemberVMTest.groupId }
        var transferred = false
        // ghost is not a member, so the success callback never runs and owner keeps the owner
        // role.
        group.transferGroupOwner("ghost") { transferred = true }
        assertFalse(transferred)
        assertEquals(GroupRole.OWNER, role("owner"))

        val pick = GroupMemberVM().apply { intention = GroupMemberVM.Intention.SELECT_SINGLE2 }
        // The listener reads choice 0. Picking carol and then bob under SELECT_SINGLE2 leaves bob
        // as that choice, since bob ends up owner and the old owner drops to MEMBER.
        pick.onFinishListener = { group.transferGroupOwner(pick.choiceList.value?.get(0)?.key) { transferred = true } }
        pick.addChoice(MultipleChoice("carol"))
        pick.addChoice(MultipleChoice("bob"))
        pick.onFinish(null)
        assertTrue(transferred)
        assertEquals(GroupRole.OWNER, role("bob"))
        assertEquals(GroupRole.MEMBER, role("owner"))

        // bob now owns the group. dissolveGroup only raises ConfirmDissolve, and
        // executeDissolveGroup does the dissolving.
        loginAs("bob")
        group.loadGroupsInfo()
        group.dissolveGroup()
        assertEquals(GroupUiEvent.ConfirmDissolve, group.groupUiEvent.value)
        group.executeDissolveGroup()
        assertNull(group.groupsInfo.value)
        group.loadGroupsInfo()
        // After dissolving, the group info can no longer be loaded at all.
        assertNull(group.groupsInfo.value)
    }

    /**
     * Reads one member's roleLevel; single() fails the test if the lookup returns no entry or
     * several.
     */
    private fun role(userId: String): Int {
        var out: List<GroupMembersInfo>? = null
        im.getGroupMembersInfo(callback { out = it }, groupId, listOf(userId))
        return out!!.single().roleLevel
    }

    private fun loginAs(userId: String) {
        // Logs out only when someone is logged in, then logs in as the given user with a fixed
        // token.
        if (ImCore.get().loginStatus == LoginStatus.LOGGED) ImCore.get().logout(null)
        ImCore.get().login(null, userId, "token")
    }

    /**
     * Wraps a lambda in an OnBase whose onError fails the test with the code and message.
     */
    private fun <T> callback(onSuccess: (T) -> Unit) = object : OnBase<T> {
        override fun onSuccess(data: T) = onSuccess(data)

        override fun onError(code: Int, error: String?) = throw AssertionError("$code $error")
    }
}
