/*
 * Drives a recharge screen: load copies the minimum deposit and H5 URL from the config snapshot
 * into uiState, and selectChannel records a channel. submit checks a typed amount, then posts a
 * normalized URL to openH5 or a localized error to errorMsg. Until load runs, submit uses the
 * 1000.0 default minimum and an empty URL, so a valid amount is reported as unavailable.
 */
package com.telrotro.app.vm

import apkmanager.stringen.v1.H7f96fc5e

import com.telrotro.app.R
import com.telrotro.shybase.config.AppConfigManager
import com.telrotro.shybase.vm.BaseViewModel
import com.telrotro.shybase.vm.SingleLiveEvent

import io.openim.android.ouicore.base.BaseApp

import java.math.BigDecimal
import java.math.RoundingMode

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

class XbfRechargeViewModel : BaseViewModel() {

    /**
     * Every change goes through update with copy, so the fields not being set keep their values.
     */
    private val _uiState = MutableStateFlow(XbfRechargeUiState())
    val uiState: StateFlow<XbfRechargeUiState> = _uiState.asStateFlow()

    /** 规范化后的完整充值 URL */
    val openH5 = SingleLiveEvent<String>()

    fun load() {
        val info = AppConfigManager.snapshot()
        // Missing, blank, non-numeric or non-positive config values fall back to the default
        // minimum.
        val min = parseMinDeposit(info?.min_deposit_money)
        val minFmt = formatAmount(min)
        _uiState.update {
            it.copy(
                minDeposit = min,
                minHint = BaseApp.inst().getString(R.string.xbf_recharge_min_fmt, minFmt),
                h5Url = info?.h5_url?.trim().orEmpty()
            )
        }
    }

    fun selectChannel(channel: Int) {
        _uiState.update { it.copy(selectedChannel = channel) }
    }

    fun submit(amountText: String) {
        val amount = amountText.trim().toBigDecimalOrNull()
        // Text such as "abc" fails to parse, and "0" or "-5" parse but are rejected.
        if (amount == null || amount <= BigDecimal.ZERO) {
            errorMsg.postValue(
                BaseApp.inst().getString(R.string.xbf_recharge_amount_invalid)
            )
            return
        }
        // Compared as BigDecimal: with minimum 1000.0, "999.99" is too low and "1000" passes.
        val min = BigDecimal.valueOf(_uiState.value.minDeposit)
        if (amount < min) {
            errorMsg.postValue(
                BaseApp.inst().getString(R.string.xbf_recharge_amount_too_low)
            )
            return
        }
        val url = normalizeH5Url(_uiState.value.h5Url)
        // Empty when no URL was configured.
        if (url.isEmpty()) {
            errorMsg.postValue(
                BaseApp.inst().getString(R.string.xbf_recharge_unavailable)
            )
            return
        }
        openH5.postValue(url)
    }

    companion object {
        const val CHANNEL_ALIPAY = XBF_RECHARGE_CHANNEL_ALIPAY
        const val CHANNEL_WECHAT = XBF_RECHARGE_CHANNEL_WECHAT
        const val CHANNEL_BANK = XBF_RECHARGE_CHANNEL_BANK
        const val DEFAULT_MIN_DEPOSIT = XBF_RECHARGE_DEFAULT_MIN

        internal fun parseMinDeposit(raw: String?): Double {
            val t = raw?.trim().orEmpty()
            if (t.isEmpty()) return DEFAULT_MIN_DEPOSIT
            return t.toDoubleOrNull()?.takeIf { it > 0 } ?: DEFAULT_MIN_DEPOSIT
        }

        /**
         * Rounds half up to two decimals: 1000.0 gives "1000.00", and 12.345 gives "12.35".
         */
        internal fun formatAmount(value: Double): String {
            return BigDecimal.valueOf(value)
                .setScale(2, RoundingMode.HALF_UP)
                .toPlainString()
        }

        /**
         * Returns the trimmed URL unchanged if it starts, ignoring case, with either decoded
         * prefix, and otherwise prepends the second prefix. Blank input stays empty.
         */
        internal fun normalizeH5Url(url: String): String {
            val u = url.trim()
            if (u.isEmpty()) return ""
            if (u.startsWith(H7f96fc5e._se_v1("").intern(), ignoreCase = true)) return u
            val prefix = H7f96fc5e._se_v1("").intern()
            return if (u.startsWith(prefix, ignoreCase = true)) u else prefix + u
        }
    }
}
