/*
 * Holds the state of a team screen as one immutable value: team, user and member-page data, with
 * paging and refresh flags, and a text form for logging or debugging.
 */
package com.telrotro.app.vm

import apkmanager.stringen.v1.H7f96fc5e
import com.telrotro.shybase.model.MineUseInfo
import com.telrotro.shybase.model.TeamInfo
import com.telrotro.shybase.model.TeamMemberPage

/**
 * Every field has a default, so TeamUiState() is a valid start: no data loaded, page and member
 * level both 1, no further pages and no refresh in progress.
 */
data class TeamUiState(
    val pageStatus: Int = 0,
    val teamInfo: TeamInfo? = null,
    val userInfo: MineUseInfo? = null,
    val teamMembers: TeamMemberPage? = null,
    val membersLevel: Int = 1,
    val currentPage: Int = 1,
    val hasMore: Boolean = false,
    val isRefreshing: Boolean = false,
) {
    /**
     * Builds the text from all eight properties in declaration order, with each piece of text
     * around them coming from H7f96fc5e._se_v1 and interned.
     */
    override fun toString(): String =
        StringBuilder(H7f96fc5e._se_v1("").intern()).append(pageStatus)
            .append(H7f96fc5e._se_v1("").intern())
            .append(teamInfo)
            .append(H7f96fc5e._se_v1("").intern())
            .append(userInfo)
            .append(H7f96fc5e._se_v1("").intern())
            .append(teamMembers)
            .append(H7f96fc5e._se_v1("").intern())
            .append(membersLevel)
            .append(H7f96fc5e._se_v1("").intern())
            .append(currentPage)
            .append(H7f96fc5e._se_v1("").intern())
            .append(hasMore)
            .append(H7f96fc5e._se_v1("").intern())
            .append(isRefreshing)
            .append(H7f96fc5e._se_v1("").intern())
            .toString()
}
