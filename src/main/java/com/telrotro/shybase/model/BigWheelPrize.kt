package com.telrotro.shybase.model

import kotlinx.serialization.Serializable

@Serializable
data class BigWheelPrize(
    val prizeName: String = "", // 奖品名称
    val prizeType: String = "", // 类型
    val prizeIcon: String = "", // 奖品图标
    val total: Int = 0, //奖品剩余数量
    val reward: String = "", // 奖励金额
    val probability: Double = 0.0, // 奖品获得概率
    val validHour: Int = 0, // 续费小时
    val isBigPrize: Int = 0, // 是否是大奖 1-是 0-否
)
