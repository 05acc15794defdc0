/*
 * Gathers the invite page's data into one uiState, and each loader updates only its own fields.
 * The team level is shared state: loadTeamPreview stores it before loading, and loadTeamInfo reads
 * it, so both use the same level when called in that order. When TeamDebugFlags.useMockData is on,
 * TeamMockDataProvider replaces the repositories.
 */
package com.telrotro.app.vm

import com.telrotro.app.debug.TeamDebugFlags
import com.telrotro.app.debug.TeamMockDataProvider
import com.telrotro.shybase.model.AppConfig
import com.telrotro.shybase.repository.MineRepository
import com.telrotro.shybase.repository.SignRepository
import com.telrotro.shybase.repository.TeamRepository
import com.telrotro.shybase.vm.BaseViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

/**
 * 邀请好友 ViewModel：邀请码（用户信息）、下载链接、会员等级、团队人数与团队预览（某一层级的第 1 页成员）。
 */
class InviteFriendsViewModel : BaseViewModel() {

    private val _uiState = MutableStateFlow(InviteFriendsUiState())
    val uiState: StateFlow<InviteFriendsUiState> = _uiState.asStateFlow()

    fun loadUserInfo(showLoading: Boolean) {
        launch(showLoading) {
            val user = MineRepository.getUserInfo()
            // Only the user info load sets pageStatus.
            _uiState.update { it.copy(pageStatus = 1, userInfo = user) }
        }
    }

    /** 下载链接取配置的安卓下载地址，未配置时用分享地址 */
    fun loadDownloadUrl(config: AppConfig) {
        // Both values are trimmed. A blank Android URL, such as "  ", falls back to the trimmed
        // share_url.
        val url = config.im_android_download_url.trim().ifBlank { config.share_url.trim() }
        _uiState.update { it.copy(downloadUrl = url) }
    }

    fun loadVipLevelList() {
        launch(false) {
            val levels = SignRepository.getUserLevelList()
            _uiState.update { it.copy(vipLevelList = levels) }
        }
    }

    fun loadTeamInfo() {
        launch(false) {
            val info = if (TeamDebugFlags.useMockData) TeamMockDataProvider.teamInfo()
            else TeamRepository.getTeamInfo(_uiState.value.teamLevel)
            _uiState.update { it.copy(teamInfo = info) }
        }
    }

    /** 团队预览：层级 [level] 的第 1 页成员 */
    fun loadTeamPreview(level: Int = _uiState.value.teamLevel) {
        _uiState.update { it.copy(teamLevel = level) }
        launch(false) {
            val page = if (TeamDebugFlags.useMockData) TeamMockDataProvider.teamMembers(1, level)
            else TeamRepository.getTeamMembers(1, TeamViewModel.PAGE_SIZE, level)
            // A response for a level that is no longer selected is dropped, so a slow older
            // request cannot overwrite the newer preview.
            if (level != _uiState.value.teamLevel) return@launch
            _uiState.update { it.copy(teamMembers = page) }
        }
    }
}
