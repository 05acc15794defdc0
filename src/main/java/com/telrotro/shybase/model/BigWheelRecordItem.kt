package com.telrotro.shybase.model

import kotlinx.serialization.Serializable

/**
 * 大转盘中奖记录项
 */
@Serializable
data class BigWheelRecordItem(
    val id: Long = 0L,
    val uid: String = "",
    val activityId: Int = 0,
    val rewardType: String = "",
    val reward: String = "",
    val isWinning: Int = 0,
    val status: Int = 0,
    val prizeName: String = "",
    val prizeIcon: String = "",
    val winTime: String = "",
    val createdAt: String = ""
)
