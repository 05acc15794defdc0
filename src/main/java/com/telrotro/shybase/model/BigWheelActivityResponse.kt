package com.telrotro.shybase.model

import kotlinx.serialization.Serializable

/**
 * 大转盘活动详情响应
 */
@Serializable
data class BigWheelActivityResponse(
    /**
     * 活动基本信息
     */
    val activity: BigWheelActivityInfo = BigWheelActivityInfo(),
    
    /**
     * 奖品列表
     */
    val prizeList: List<BigWheelPrize> = emptyList(),
    
    /**
     * 邀请抽奖次数
     */
    val inviteChance: Int = 0,
    
    /**
     * 抽奖次数
     */
    val chanceCount: Int = 0
)
