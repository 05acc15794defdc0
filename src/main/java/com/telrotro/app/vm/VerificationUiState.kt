package com.telrotro.app.vm

import com.telrotro.shybase.model.VerData

/**
 * 实名认证状态页状态。
 * @property pageStatus 页面状态
 * @property verification 查询到的实名认证记录
 */
data class VerificationUiState(
    val pageStatus: Int = 0,
    val verification: VerData? = null
)
