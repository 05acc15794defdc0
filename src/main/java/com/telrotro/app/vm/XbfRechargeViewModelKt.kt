/*
 * Top-level constants behind the recharge view model's default minimum deposit and channel codes.
 */
@file:JvmName("XbfRechargeViewModelKt")

package com.telrotro.app.vm

const val XBF_RECHARGE_DEFAULT_MIN = 1000.0

const val XBF_RECHARGE_CHANNEL_ALIPAY = 0

const val XBF_RECHARGE_CHANNEL_WECHAT = 1

const val XBF_RECHARGE_CHANNEL_BANK = 2
