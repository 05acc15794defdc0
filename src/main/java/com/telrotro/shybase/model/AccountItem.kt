/*
 * Holds one bank or payment account record, readable and writable with kotlinx.serialization;
 * isDesensitize is the only field that can be changed.
 */
package com.telrotro.shybase.model

import kotlinx.serialization.Serializable

/**
 * Input may omit qrcode, qrcode_full_url and isDesensitize because they have defaults; decoding
 * fails if any other field is missing.
 */
@Serializable
data class AccountItem(
    val bank_name: String,
    val card_number: String, // 银行卡号
    val card_type: Int, // 卡类型
    val created_at: Int,
    val id: Int,
    val is_default: Int, // 是否默认
    val open_branch: String, // 开户行
    val phone: String, // 预留手机号
    val qrcode: String = "",
    val type: Int, // 账户类型

    val user_name: String, // 真实姓名
    val qrcode_full_url: String = "",
    var isDesensitize:Boolean = true, // 是否脱敏
)
