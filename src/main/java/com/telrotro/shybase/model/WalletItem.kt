package com.telrotro.shybase.model

import kotlinx.serialization.Serializable

@Serializable
data class WalletItem(
    val after_amount: Double = 0.0,   // 变动后余额
    val amount: Double = 0.0,         // 变动金额
    val amount_str: String = "",      // 变动金额字符串
    val before_amount: Double = 0.0,  // 变动前余额
    val created_at: Long = 0L,        // 创建时间戳
    val created_at_str: String = "",  // 创建时间字符串
    val device_id: Int = 0,            // 设备ID
    val from_uid: String = "",        // 发送方用户ID
    val from_name: String = "",       // 发送方用户名称
    val id: Int = 0,                   // 主键ID
    val related_id: String = "",      // 关联ID
    val type_name: String = "",             // 余额变动类型名称
    val remark: String = "",          // 备注
    val type: Int = 0,                 // 余额变动类型
    val uid: String = "",              // 用户ID
    val wallet_type: Int = 0,          // 钱包类型
    val wallet_type_name: String = "",      // 钱包类型名称
    val red_packet_id: String = "",   // 红包ID
    val direction: String = "",       // 流水方向
    val direction_name: String = "",        // 流水方向名称
    val red_packet_type: Int = 0,     // 红包类型
    val packet_type: Int = 0,         // 红包类型
    val channel_id: String = "",      // 会话ID
    val channel_type: Int = 0,        // 会话类型
    val to_uid: String = "",          // 接收用户ID
    val to_name: String = "",         // 接收用户名称
)
