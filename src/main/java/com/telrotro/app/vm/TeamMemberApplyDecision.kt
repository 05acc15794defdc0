/*
 * Decides whether a fetched team-member page is rendered, and returns the level and page to store
 * as last rendered, plus whether to clear the list first.
 */
package com.telrotro.app.vm

data class TeamMemberApplyDecision(
    val shouldApply: Boolean,
    val nextRenderedLevel: Int,
    val nextRenderedPage: Int,
    val resetList: Boolean
)

/**
 * 团队成员第 [pendingPage] 页（层级 [pendingLevel]）是否应用到列表：层级已不是所选层级、页码无效，
 * 或与上次已渲染的层级和页相同（状态重复发射）时不应用；第 1 页或换了层级时先清空列表。
 */
fun evaluateTeamMemberPageApply(
    pendingLevel: Int,
    pendingPage: Int,
    page: com.telrotro.shybase.model.TeamMemberPage,
    selectedLevel: Int,
    lastRenderedLevel: Int,
    lastRenderedPage: Int,
): TeamMemberApplyDecision {
    /**
     * Example: selected level 2, last rendered (2,3): pending (2,4) applies without reset, (2,3)
     * and (3,1) are stale.
     */
    val stale = pendingLevel != selectedLevel || pendingPage <= 0 ||
        (pendingLevel == lastRenderedLevel && pendingPage == lastRenderedPage)
    /**
     * Stale results hand back the old pair unchanged.
     */
    if (stale) return TeamMemberApplyDecision(false, lastRenderedLevel, lastRenderedPage, false)
    return TeamMemberApplyDecision(
        shouldApply = true,
        nextRenderedLevel = pendingLevel,
        nextRenderedPage = pendingPage,
        resetList = pendingPage == 1 || pendingLevel != lastRenderedLevel,
    )
}
