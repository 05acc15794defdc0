package com.telrotro.shybase.model

import kotlinx.serialization.Serializable

/** 实名认证查询结果。 */
@Serializable
data class VerData(
    val verification: Verification? = null,
)
