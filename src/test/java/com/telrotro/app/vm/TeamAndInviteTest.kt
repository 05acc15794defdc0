/*
 * Checks the team and invite view models against the mock data that TeamDebugFlags switches on. It
 * also checks evaluateTeamMemberPageApply, a plain function that decides whether a fetched member
 * page is shown and whether it replaces the list. The flag is a shared global, so resetFlag puts
 * it back to true after every test. The last test turns the flag off so the requests go out for
 * real, and it expects null team and user info plus an error message.
 */
package com.telrotro.app.vm

import android.os.Looper
import com.telrotro.app.debug.TeamDebugFlags
import com.telrotro.shybase.model.AppConfig
import com.telrotro.shybase.model.TeamMemberPage
import io.openim.android.ouicore.base.BaseApp
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * Team (with its mock data) and invite friends: members paged by level, the rule that decides
 * whether a page reaches the list, the invite page's preview and download link; without the mock the requests
 * stop at the hidden media type.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApp::class)
class TeamAndInviteTest {

    @After
    fun resetFlag() { TeamDebugFlags.useMockData = true }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun teamMembersArePagedByLevelFromTheMockData() {
        TeamDebugFlags.useMockData = true
        val vm = TeamViewModel()
        vm.fetchTeamInfo()
        // The level-2 mock members arrive 20 to a page: page 1 holds 20 rows with hasMore true,
        // and page 2 holds the remaining 5 with hasMore false.
        vm.fetchMembers(page = 1, level = 2)
        idle()
        var state = vm.uiState.value
        assertEquals(25, state.teamInfo?.level1Count)
        assertEquals(1, state.pageStatus)
        assertEquals(20, state.teamMembers?.list?.size)
        assertTrue(state.hasMore)
        vm.fetchNextPage()
        idle()
        state = vm.uiState.value
        assertEquals(2, state.currentPage)
        assertEquals(5, state.teamMembers?.list?.size)
        assertEquals(2, state.teamMembers?.list?.first()?.level)
        assertFalse(state.hasMore)
        // Once hasMore is false, fetchNextPage does not advance, so currentPage stays 2.
        vm.fetchNextPage()
        idle()
        assertEquals(2, vm.uiState.value.currentPage)
    }

    @Test
    fun pageApplyRuleSkipsStaleLevelsAndRepeatsAndResetsOnFirstPage() {
        val page = TeamMemberPage()
        // Nothing is rendered yet (level 0, page 0), so page 1 applies and also resets the list.
        val first = evaluateTeamMemberPageApply(1, 1, page, selectedLevel = 1, lastRenderedLevel = 0, lastRenderedPage = 0)
        assertTrue(first.shouldApply && first.resetList)
        // Page 2 after page 1 of the same level is applied without a reset, and the rendered page
        // moves to 2.
        val next = evaluateTeamMemberPageApply(1, 2, page, 1, lastRenderedLevel = 1, lastRenderedPage = 1)
        assertTrue(next.shouldApply)
        assertFalse(next.resetList)
        assertEquals(2, next.nextRenderedPage)
        // A repeat of page 2 when page 2 is already rendered is skipped.
        assertFalse(evaluateTeamMemberPageApply(1, 2, page, 1, 1, 2).shouldApply)
        // A level-1 page that arrives while level 3 is selected is stale. It is skipped, and
        // nextRenderedPage stays at the last rendered page, 1.
        val otherLevel = evaluateTeamMemberPageApply(1, 2, page, selectedLevel = 3, lastRenderedLevel = 1, lastRenderedPage = 1)
        assertFalse(otherLevel.shouldApply)
        assertEquals(1, otherLevel.nextRenderedPage)
    }

    @Test
    fun invitePreviewAndDownloadLinkAndRealRequestsStop() {
        TeamDebugFlags.useMockData = true
        val vm = InviteFriendsViewModel()
        vm.loadTeamPreview(3)
        // The blank Android download URL gives way to the share URL, which is trimmed of its
        // trailing space.
        vm.loadDownloadUrl(AppConfig(im_android_download_url = " ", share_url = "https://share.example/d "))
        idle()
        assertEquals(3, vm.uiState.value.teamLevel)
        assertEquals(3, vm.uiState.value.teamMembers?.list?.first()?.level)
        assertEquals("https://share.example/d", vm.uiState.value.downloadUrl)

        TeamDebugFlags.useMockData = false
        vm.loadTeamInfo()
        vm.loadUserInfo(false)
        idle()
        assertNull(vm.uiState.value.teamInfo)
        assertNull(vm.uiState.value.userInfo)
        assertFalse(vm.errorMsg.value.isNullOrEmpty())
    }
}
