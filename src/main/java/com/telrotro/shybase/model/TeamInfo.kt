package com.telrotro.shybase.model

import kotlinx.serialization.Serializable

/**
 * 团队信息模型
 */
@Serializable
data class TeamInfo(
    /** 用户ID */
    val uid: String = "",
    /** 邀请码 */
    val inviteCode: String = "",
    /** 短号 */
    val shortNo: String = "",
    /** 邀请总人数 */
    val inviteTotal: Int = 0,
    /** 总邀请人数 */
    val totalInviteCount: Int = 0,
    /** 今日新增 */
    val todayNew: Int = 0,
    /** 今日新增 */
    val todayNewCount: Int = 0,
    /** 一级下线人数 */
    val levelOneCount: Int = 0,
    /** 一级下线人数 */
    val level1Count: Int = 0,
    /** 二级下线人数 */
    val levelTwoCount: Int = 0,
    /** 二级下线人数 */
    val level2Count: Int = 0,
    /** 三级下线人数 */
    val levelThreeCount: Int = 0,
    /** 三级下线人数 */
    val level3Count: Int = 0
)
