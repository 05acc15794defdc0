package com.telrotro.shybase.model

import kotlinx.serialization.Serializable

/** 实名认证记录：status 0 待审核，1 已认证，2 未通过。 */
@Serializable
data class Verification(
    val status: Int = 0,
    val realName: String = "",
    val rejectReason: String = "",
)
