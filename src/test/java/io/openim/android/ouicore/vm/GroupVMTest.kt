/*
 * Runs group jobs the way the group screens do. SelectTargetVM picks members and hands a GroupVM
 * on through VmHandoff; GroupVM then creates, loads, invites and mutes, and GroupMaterialActivity
 * starts the invite flow. Each test runs against an in-process IM core that is reset, given four
 * users and logged in as owner. The helpers wrap OnBase calls so a result can be read right after
 * the call returns, which relies on the core answering synchronously: result fails the test on any
 * error, while errorCode returns the code, or 0. Each test pairs an allowed action with a refused
 * one: a stranger named ghost, an unknown group or a non-owner.
 */
package io.openim.android.ouicore.vm

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import io.openim.android.ouicore.base.BaseApp
import io.openim.android.ouicore.base.VmHandoff
import io.openim.android.ouicore.ex.MultipleChoice
import io.openim.android.ouigroup.R
import io.openim.android.ouigroup.databinding.ActivitySetMuteBindingImpl
import io.openim.android.ouigroup.ui.GroupMaterialActivity
import io.openim.android.ouigroup.ui.SetMuteActivity
import io.openim.android.ouigroup.ui.SetMuteTextWatcher
import io.openim.android.ouigroup.ui.v3.SelectTargetActivityV3
import io.openim.android.sdk.OpenIMClient
import io.openim.android.sdk.enums.JoinSource
import io.openim.android.sdk.enums.LoginStatus
import io.openim.android.sdk.internal.ImCore
import io.openim.android.sdk.listener.OnBase
import io.openim.android.sdk.models.FriendInfo
import io.openim.android.sdk.models.GroupInfo
import io.openim.android.sdk.models.GroupMembersInfo
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** Group jobs through GroupVM and SelectTargetVM, as the group screens call them, against the in-process IM. */
@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApp::class)
class GroupVMTest {
    private val im get() = OpenIMClient.getInstance().groupManager

    @Before
    fun setUp() {
        ImCore.get().reset()
        ImCore.get().initSDK(null, null)
        listOf("owner", "bob", "carol", "dave").forEach { ImCore.get().registerUser(it, it, null) }
        loginAs("owner")
    }

    @Test
    fun picksMembersAndCreatesTheGroupButNotWithAStranger() {
        val group = createGroup("Team", "bob", "carol")
        assertEquals("Team", group.groupsInfo.value?.groupName)
        // The creator is listed first, followed by the invitees in the order they were picked.
        assertEquals(listOf("owner", "bob", "carol"), members(group.groupId).map { it.userID })

        // ghost was never registered, so creation raises no UI event and the joined list still
        // holds only Team.
        val failed = createGroupVm("Nobody", "ghost")
        assertNull(failed.groupUiEvent.value)
        assertEquals(1, joinedGroups().size)
    }

    @Test
    fun joinsDirectlyOrAppliesAndFindsNoUnknownGroup() {
        val open = createGroup("Open", "carol").groupId
        val closed = createGroup("Closed", "carol").groupId
        // Open gets needVerification 2 while Closed keeps its default, and the test expects only
        // the join into Open to make bob a member.
        setInfo(GroupInfo().apply { groupID = open; needVerification = 2 })

        loginAs("bob")
        val detail = GroupVM().apply { groupId = open; loadGroupsInfo() }
        assertEquals("Open", detail.groupsInfo.value?.groupName)
        // bob is not yet in Open, so looking up his member info returns an empty list.
        assertTrue(result<List<GroupMembersInfo>> { detail.getGroupMembersInfo(it, listOf("bob")) }.isEmpty())
        result<String> { im.joinGroup(it, open, "", JoinSource.Invitation.value) }
        // The request to Closed is accepted as a call but does not make bob a member, as
        // isJoinGroup shows below.
        result<String> { im.joinGroup(it, closed, "let me in", JoinSource.QrCode.value) }
        assertTrue(result<Boolean> { im.isJoinGroup(open, it) })
        assertFalse(result<Boolean> { im.isJoinGroup(closed, it) })

        val unknown = GroupVM().apply { groupId = "g-missing"; loadGroupsInfo() }
        assertNull(unknown.groupsInfo.value)
    }

    @Test
    fun groupPageInvitesPickedFriendsButNotAStranger() {
        val group = createGroup("Team", "bob")
        group.loadGroupsInfo()
        // memberCount 2 counts owner and bob.
        assertEquals(2, group.groupsInfo.value?.memberCount)
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()

        // The started SelectTargetActivityV3 is never run; anchoring the session is what makes
        // selectTargetVm available for the test to drive.
        GroupMaterialActivity.inviteIntoGroup(host, group)
        assertEquals(SelectTargetActivityV3::class.java.name, shadowOf(host).nextStartedActivity.component?.className)
        SelectTargetSession.setSelectTargetAnchor(SelectTargetActivityV3::class.java)
        val select = SelectTargetSession.selectTargetVm!!
        assertTrue(select.isInvite())
        select.addChoice(MultipleChoice("carol"))
        submit(select)
        assertEquals(GroupUiEvent.MembersInvited, group.groupUiEvent.value)
        assertEquals(3, members(group.groupId).size)

        // Clears the previous select session before the second invite.
        SelectTargetSession.clearSelectTarget()
        GroupMaterialActivity.inviteIntoGroup(host, group)
        SelectTargetSession.setSelectTargetAnchor(SelectTargetActivityV3::class.java)
        // Presetting InviteFinished means an unchanged event afterwards proves the ghost invite
        // raised nothing new.
        group.groupUiEvent.setValue(GroupUiEvent.InviteFinished)
        SelectTargetSession.selectTargetVm!!.apply { addChoice(MultipleChoice("ghost")) }.let(::submit)
        assertEquals(GroupUiEvent.InviteFinished, group.groupUiEvent.value)
        assertEquals(3, members(group.groupId).size)
    }

    @Test
    fun ownerEditsTheNoticeAndTheJoinModeButAMemberCannot() {
        val group = createGroup("Team", "bob")
        setInfo(GroupInfo().apply { groupID = group.groupId; notification = "Meet at 9"; needVerification = 1 })
        group.loadGroupsInfo()
        assertEquals("Meet at 9", group.groupsInfo.value?.notification)
        assertEquals(1, group.groupsInfo.value?.needVerification)

        loginAs("bob")
        val error = errorCode<String> { im.setGroupInfo(GroupInfo().apply { groupID = group.groupId; notification = "x" }, it) }
        assertNotEquals(0, error)
        group.loadGroupsInfo()
        assertEquals("Meet at 9", group.groupsInfo.value?.notification)
    }

    @Test
    fun ownerMutesAMemberForDaysButAMemberCannotMute() {
        val group = createGroup("Team", "bob", "carol")
        val screen = Robolectric.buildActivity(SetMuteActivity::class.java).get()
        // Inflates and binds the mute layout without running the activity, so only the text
        // watcher is exercised.
        val binding = ActivitySetMuteBindingImpl(null, LayoutInflater.from(screen).inflate(R.layout.activity_set_mute, null))
        binding.customizeDay.addTextChangedListener(SetMuteTextWatcher(binding, screen))
        // 99999 exceeds the limit, and the watcher rewrites the field to MAX_DAYS, which is then
        // read back as days.
        binding.customizeDay.setText("99999")
        val days = binding.customizeDay.text.toString()
        assertEquals(SetMuteTextWatcher.MAX_DAYS.toString(), days)
        // The mute length goes in as seconds: days × 86400, so one day becomes 86400.
        result<String> { group.setMemberMute(it, "bob", (days.toInt() * 60 * 60 * 24).toLong()) }
        val bob = members(group.groupId).first { it.userID == "bob" }
        // muteEndTime is in milliseconds and must be more than a day after now.
        assertTrue(bob.muteEndTime > System.currentTimeMillis() + 24L * 60 * 60 * 1000)

        loginAs("bob")
        val member = GroupVM().apply { groupId = group.groupId }
        // As a plain member, bob gets a non-zero error code when he tries to mute carol.
        assertNotEquals(0, errorCode<String> { member.setMemberMute(it, "carol", 60) })
    }

    /**
     * Logs out only when someone is logged in, then logs in as the given user with a fixed token.
     */
    private fun loginAs(userId: String) {
        if (ImCore.get().loginStatus == LoginStatus.LOGGED) ImCore.get().logout(null)
        ImCore.get().login(null, userId, "token")
    }

    /** As ChatFragment's create-group action: pick members, hand them to the group VM, create. */
    private fun createGroupVm(name: String, vararg memberIds: String): GroupVM {
        // The finish listener copies each chosen key and name into group.selectedFriendInfo and
        // hands the GroupVM off. consume takes that instance back, and createGroup runs on it. If
        // the handoff never happened, the !! fails the test.
        val select = SelectTargetVM().setIntention(SelectTargetVM.Intention.isCreateGroup)
        val group = GroupVM()
        select.setOnFinishListener {
            select.metaData.value.orEmpty().forEach {
                group.selectedFriendInfo.value?.add(FriendInfo().apply { userID = it.key; nickname = it.name })
            }
            group.handoffGroupVm()
        }
        // Each choice's name is set to its id, so the nickname passed on equals the user id.
        memberIds.forEach { select.addChoice(MultipleChoice(it).apply { this.name = it }) }
        submit(select)
        val created = VmHandoff.consume(GroupVM::class.java)!!
        created.createGroup(name)
        return created
    }

    private fun createGroup(name: String, vararg memberIds: String): GroupVM {
        val vm = createGroupVm(name, *memberIds)
        // Creation counts as done only when the VM's event is GroupUiEvent.Created.
        assertTrue(vm.groupUiEvent.value is GroupUiEvent.Created)
        return vm
    }

    /**
     * Submitting works the way a button tap would: the plain View is given to submitTap and then
     * clicked.
     */
    private fun submit(select: SelectTargetVM) {
        val button = View(BaseApp.inst())
        select.submitTap(button)
        button.performClick()
    }

    private fun setInfo(info: GroupInfo) = result<String> { im.setGroupInfo(info, it) }

    /**
     * The tests rely on this list putting the owner first, then the members in the order they
     * joined.
     */
    private fun members(groupId: String?) =
        result<List<GroupMembersInfo>> { im.getGroupMemberList(it, groupId, 0, 0, 100) }

    private fun joinedGroups() = result<List<GroupInfo>> { im.getJoinedGroupList(it) }

    /**
     * out stays null if neither callback runs, and the unchecked cast then returns that null as T.
     */
    private fun <T> result(call: (OnBase<T>) -> Unit): T {
        var out: Any? = null
        call(object : OnBase<T> {
            override fun onSuccess(data: T) {
                out = data
            }

            override fun onError(code: Int, error: String?) = throw AssertionError("$code $error")
        })
        @Suppress("UNCHECKED_CAST")
        return out as T
    }

    /**
     * Returns 0 when the call succeeds, and also when no callback fires at all.
     */
    private fun <T> errorCode(call: (OnBase<T>) -> Unit): Int {
        var failed = 0
        call(object : OnBase<T> {
            override fun onSuccess(data: T) {}

            override fun onError(code: Int, error: String?) {
                failed = code
            }
        })
        return failed
    }
}
