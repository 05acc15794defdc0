package com.telrotro.app.vm

import apkmanager.stringen.v1.H7f96fc5e

/**
 * 充值详情页的 UI 状态
 */
data class QlRechargeDetailUiState(
    val balanceText: String = H7f96fc5e._se_v1("").intern(),
    val categoryId: Int = 0,
    val categoryName: String = "",
    val categoryDesc: String = "",
    val orderNo: String = H7f96fc5e._se_v1("").intern(),
    val payeeName: String = H7f96fc5e._se_v1("").intern(),
    val payeeAccount: String = H7f96fc5e._se_v1("").intern(),
    /** 收款二维码 URL */
    val qrcodeUrl: String = ""
)
