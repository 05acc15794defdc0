/*
 * Produces fixed fake team data: a summary whose counts all equal TOTAL, and member pages built
 * from 1-based indices split by PAGE_SIZE.
 */
package com.telrotro.app.debug

import apkmanager.stringen.v1.StringLookup
import com.telrotro.shybase.model.TeamInfo
import com.telrotro.shybase.model.TeamMemberItem
import com.telrotro.shybase.model.TeamMemberPage

object TeamMockDataProvider {
    const val TOTAL = 25
    const val PAGE_SIZE = 20

    fun teamInfo(): TeamInfo =
        TeamInfo(
            inviteCode = StringLookup._se_v1("").intern(),
            inviteTotal = TOTAL,
            level1Count = TOTAL,
            level2Count = TOTAL,
            level3Count = TOTAL,
        )

    fun teamMembers(page: Int, level: Int): TeamMemberPage {
        val items = pageItems(page, PAGE_SIZE, TOTAL) { i ->
            val separator = StringLookup._se_v1("").intern()
            // Every string field embeds the level and the index, so members differ across levels
            // and pages.
            TeamMemberItem(
                uid = StringLookup._se_v1("").intern() + level + separator + i,
                nickname = StringLookup._se_v1("").intern() + level + StringLookup._se_v1("").intern() + i,
                realName = StringLookup._se_v1("").intern() + level + separator + i,
                level = level,
            )
        }
        // hasMore compares the items served so far with TOTAL: page 1 gives 20 < 25, which is
        // true, and page 2 gives 40 < 25, which is false.
        return TeamMemberPage(
            list = items,
            count = TOTAL,
            hasMore = page * PAGE_SIZE < TOTAL,
        )
    }

    private fun pageItems(
        page: Int,
        pageSize: Int,
        total: Int,
        build: (Int) -> TeamMemberItem,
    ): List<TeamMemberItem> =
        when (page) {
            1 -> (1..pageSize).map(build)
            2 -> (pageSize + 1..total).map(build)
            else -> emptyList()
        }
}
