package com.telrotro.app.vm

/** 商城订单创建后的消费信息：订单号、消费积分与消费金额 */
data class MallOrderCreateEvent(
    val orderNo: String,
    val consumeScore: Double,
    val consumePrice: Double
)
