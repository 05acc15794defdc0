/*
 * Holds one user level's settings as an immutable value: counts, reward and allowance amounts,
 * permission values stored as integers, and a picture reference, all encodable and decodable with
 * kotlinx.serialization.
 */
package com.telrotro.shybase.model

import kotlinx.serialization.Serializable

/**
 * Every property has a default, so kotlinx.serialization treats each field as optional when
 * decoding; an absent field becomes 0, 0.0 or an empty string rather than causing an error.
 */
@Serializable
data class UserLevelInfo(
    val id: Long = 0,
    val level: Int = 0,
    val levelName: String = "",
    val userNum: Int = 0,
    val teamNum: Int = 0,
    /** 签赚分值 */
    val awardScore: Double = 0.0,
    /** 签赚金额 */
    val award: Double = 0.0,
    /** 每日补贴分值 */
    val allowance: Double = 0.0,
    /** 签赚消耗权益点奖励 */
    val signEquityAward: Double = 0.0,
    /** 签赚消耗分值奖励 */
    val signScoreAward: Double = 0.0,
    /** 签赚上限余额 */
    val signBalanceMax: Double = 0.0,
    /** 领取发言奖励 */
    val speakAward: Double = 0.0,
    /** 领取私聊奖励 */
    val privateChatAward: Double = 0.0,
    /** 是否允许提现 */
    val withdrawCount: Int = 0,
    /** 是否允许U提现 */
    val withdrawUsdtCount: Int = 0,
    /** 是否可以发布红包 */
    val canSendRedPacket: Int = 0,
    /** 是否可以转账 */
    val canTransfer: Int = 0,
    /** 等级详情图 */
    val detailPic: String = "",
    /** 会员像差倍率 */
    val discount: Double = 0.0,
)
