package com.telrotro.shybase.model

import kotlinx.serialization.Serializable

/**
 * 幸运大转盘抽奖结果
 */
@Serializable
data class BigWheelSpinResult(
    val recordId: Long = 0,
    val prizeName: String = "",
    val prizeType: String = "",
    val prizeIcon: String = "",
    val reward: String = "",
    val isWinning: Boolean = false,
    val isBigPrize: Boolean = false,
    val prizeIndex: Int = 0,
    val remainingChances: Int = 0
)
