/*
 * Keeps the team screen in one TeamUiState flow, filled by three independent launches for team
 * info, user info and members. fetchMembers replaces the shown member page and stores its level
 * and page number, which fetchNextPage reads to ask for the following page. With
 * TeamDebugFlags.useMockData on, team info and members come from TeamMockDataProvider instead of
 * TeamRepository.
 */
package com.telrotro.app.vm

import com.telrotro.app.debug.TeamDebugFlags
import com.telrotro.app.debug.TeamMockDataProvider
import com.telrotro.shybase.model.TeamMemberPage
import com.telrotro.shybase.repository.MineRepository
import com.telrotro.shybase.repository.TeamRepository
import com.telrotro.shybase.vm.BaseViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

/**
 * 团队（伞下成员）ViewModel：团队信息、我的等级与分层级分页成员；调试开关打开时用 Mock 数据。
 */
class TeamViewModel : BaseViewModel() {

    private val _uiState = MutableStateFlow(TeamUiState())
    val uiState: StateFlow<TeamUiState> = _uiState.asStateFlow()

    fun fetchTeamInfo() {
        launch(false) {
            // The real request uses membersLevel from state, which fetchMembers sets after each
            // successful load.
            val info = if (TeamDebugFlags.useMockData) TeamMockDataProvider.teamInfo()
            else TeamRepository.getTeamInfo(_uiState.value.membersLevel)
            _uiState.update { it.copy(teamInfo = info) }
        }
    }

    fun fetchUserInfo() {
        launch(false) {
            val user = MineRepository.getUserInfo()
            _uiState.update { it.copy(userInfo = user) }
        }
    }

    fun fetchMembers(page: Int, level: Int) {
        // Only a page-1 load marks the screen as refreshing.
        _uiState.update { it.copy(isRefreshing = page == 1) }
        launch(showLoading = false, error = { e ->
            _uiState.update {
                // Status becomes 3 only when no members are held; otherwise the current page stays
                // with its status.
                it.copy(pageStatus = if (it.teamMembers?.list.isNullOrEmpty()) 3 else it.pageStatus, isRefreshing = false)
            }
            errorMsg.value = e.message.orEmpty()
        }) {
            val members = loadMembers(page, level)
            // The page replaces teamMembers; status is 2 only for an empty page 1, so an empty
            // page 2 still gives 1.
            _uiState.update {
                it.copy(
                    pageStatus = if (page == 1 && members.list.isEmpty()) 2 else 1,
                    teamMembers = members,
                    membersLevel = level,
                    currentPage = page,
                    hasMore = members.hasMore,
                    isRefreshing = false,
                )
            }
        }
    }

    /** 加载当前层级的下一页（无更多时不请求） */
    fun fetchNextPage() {
        val state = _uiState.value
        if (!state.hasMore) return
        fetchMembers(state.currentPage + 1, state.membersLevel)
    }

    private suspend fun loadMembers(page: Int, level: Int): TeamMemberPage =
        if (TeamDebugFlags.useMockData) TeamMockDataProvider.teamMembers(page, level)
        else TeamRepository.getTeamMembers(page, PAGE_SIZE, level)

    companion object {
        const val PAGE_SIZE = 20
    }
}
