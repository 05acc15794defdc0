/*
 * Immutable state for the recharge screen, with defaults taken from the view model's constants.
 */
package com.telrotro.app.vm

data class XbfRechargeUiState(
    val minDeposit: Double = XbfRechargeViewModel.DEFAULT_MIN_DEPOSIT,
    val minHint: String = "",
    val selectedChannel: Int = XbfRechargeViewModel.CHANNEL_ALIPAY,
    /** 来自 `AppConfig.h5_url`，跳转充值外链 */
    val h5Url: String = ""
)
