/*
 * Immutable state bundle for the invite-friends screen.
 */
package com.telrotro.app.vm

import com.telrotro.shybase.model.MineUseInfo
import com.telrotro.shybase.model.TeamInfo
import com.telrotro.shybase.model.TeamMemberPage
import com.telrotro.shybase.model.UserLevelInfo

/**
 * Defaults are page status 0, team level 1, an empty link and an empty list, and null models until
 * they are set.
 */
data class InviteFriendsUiState(
    val pageStatus: Int = 0,
    val userInfo: MineUseInfo? = null,
    val downloadUrl: String = "",
    val teamInfo: TeamInfo? = null,
    val teamMembers: TeamMemberPage? = null,
    val teamLevel: Int = 1,
    val vipLevelList: List<UserLevelInfo> = emptyList(),
)
