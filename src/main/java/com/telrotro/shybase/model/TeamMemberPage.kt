package com.telrotro.shybase.model

import kotlinx.serialization.Serializable

/** 团队成员分页。 */
@Serializable
data class TeamMemberPage(
    val list: List<TeamMemberItem> = emptyList(),
    val count: Int = 0,
    val hasMore: Boolean = false,
)
