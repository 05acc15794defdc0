/*
 * Models one team member as a serializable record with every field defaulted, and yields the
 * trimmed real name only for verified members.
 */
package com.telrotro.shybase.model

import kotlinx.serialization.Serializable

/**
 * Defaults let keys missing from decoded input fall back to empty strings or zero.
 */
@Serializable
data class TeamMemberItem(
    val uid: String = "",
    val nickname: String = "",
    val phone: String = "",
    val isVerify: Int = 0,
    val realName: String = "",
    val inviteTime: String = "",
    val registerTime: String = "",
    val level: Int = 0,
    val createdAt: Long = 0L,
) {
    /**
     * 仅当 isVerify == 1 且去除首尾空白后的 realName 非空时返回该姓名；
     * 否则返回 null。
     */
    fun verifiedRealNameOrNull(): String? {
        val n = realName.trim()
        if (isVerify != 1 || n.isEmpty()) return null
        return n
    }
}
