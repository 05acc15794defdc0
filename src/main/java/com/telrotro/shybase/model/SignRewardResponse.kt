/*
 * Describes the reward result of a sign-in: consecutive day count, awards, user level and two
 * counts.
 */
package com.telrotro.shybase.model

import kotlinx.serialization.Serializable

/**
 * Keys absent from the input decode to the zero defaults below.
 */
@Serializable
data class SignRewardResponse(
    // 连续签到天数
    val continuousDays: Int = 0,
    // 获得积分
    val score: Double = 0.0,
    // 权益奖励
    val equityAward: Double = 0.0,
    // 余额奖励
    val balanceAward: Double = 0.0,
    // 充值奖励
    val depositAward: Double = 0.0,
    // 用户等级
    val userLevel: Int = 0,
    val silverCount: Int = 0,
    val goldCount: Int = 0,
)
