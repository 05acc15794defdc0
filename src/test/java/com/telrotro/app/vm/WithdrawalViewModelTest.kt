/*
 * Tests the withdraw view models. WithdrawalViewModel takes its minimum amount and fee from the
 * config applied through AppConfigManager and reports its failed requests. QlWithdrawViewModel
 * sets its form per channel and checks the amount and a bound account before it sends anything.
 */
package com.telrotro.app.vm

import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.telrotro.app.R
import com.telrotro.shybase.config.AppConfigManager
import com.telrotro.shybase.model.AppConfig
import com.telrotro.shybase.utils.MMKVUtil
import io.openim.android.ouicore.base.BaseApp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * Withdrawals through the view models of the withdraw screens (which stop at their binding lookup, see
 * README): the configured rules, the accounts request and the withdrawal itself, which stop where the HTTP client
 * can't be built; the QL withdraw screen's own checks come first.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApp::class)
class WithdrawalViewModelTest {

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun configuredRulesLoadAndFailedRequestsAreReported() {
        MMKVUtil.init(ApplicationProvider.getApplicationContext())
        // The minimum arrives as the string "100" and is kept as that string. The fee of 2 is
        // surfaced as withdrawFeePercent.
        AppConfigManager.apply(AppConfig(min_withdraw_amount = "100", withdraw_fee = 2))
        val vm = WithdrawalViewModel()
        vm.loadInitial(useYrwbFlow = false, showThirdPartyAccounts = true)
        idle()
        val state = vm.uiState.value
        assertEquals("100", state.minWithdrawAmount)
        assertEquals(2, state.withdrawFeePercent)
        assertEquals(3, state.pageStatus)

        // A withdrawal of 150.0, above the configured 100, ends with an error and no
        // withdrawSuccess.
        vm.withdraw(150.0, 7, 0, "")
        idle()
        assertNotNull(vm.errorMsg.value)
        assertNull(vm.withdrawSuccess.value)
    }

    @Test
    fun qlWithdrawChecksTheAmountAndTheBoundAccount() {
        val vm = QlWithdrawViewModel()
        // For Alipay the bank-name row is hidden, and the Alipay tip and account type are used.
        vm.selectChannel(QlWithdrawChannel.ALIPAY)
        val alipay = vm.uiState.value
        assertEquals(false, alipay.showBankNameRow)
        assertEquals(R.string.ql_withdraw_tip_alipay, alipay.tipRes)
        assertEquals(WithdrawalViewModel.TYPE_ALIPAY, alipay.accountType)

        // These checks set errorMsg synchronously, since it is asserted before any idling. A blank
        // amount is invalid, while a valid amount of 20 still fails because no account is bound.
        vm.withdraw(" ", "123456")
        assertEquals(BaseApp.inst().getString(R.string.ql_amount_invalid), vm.errorMsg.value)
        vm.withdraw("20", "123456")
        assertEquals(BaseApp.inst().getString(R.string.ql_withdraw_no_account), vm.errorMsg.value)
        idle()
        // Neither rejected withdrawal posts withdrawPending, even after the queued work runs.
        assertNull(vm.withdrawPending.value)
    }
}
