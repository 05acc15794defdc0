package com.telrotro.app.vm

import android.os.Looper
import android.widget.EditText
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.telrotro.app.R
import com.telrotro.app.ui.mine.QlPaymentPasswordDialog
import com.telrotro.shybase.config.AppConfigManager
import com.telrotro.shybase.model.AppConfig
import com.telrotro.shybase.utils.MMKVUtil
import io.openim.android.ouicore.base.BaseApp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * The recharges through their view models (the screens stop at their binding lookup, see README). XBF: the
 * amount is checked against the configured minimum, then the H5 cashier opens. QL: the deposit categories and
 * the deposit order are requests that stop where the HTTP client can't be built.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApp::class)
class RechargeViewModelTest {

    @Test
    fun xbfRechargeChecksTheAmountThenOpensTheCashier() {
        MMKVUtil.init(ApplicationProvider.getApplicationContext())
        AppConfigManager.apply(AppConfig(min_deposit_money = "50", h5_url = " https://pay.test/cashier "))
        val vm = XbfRechargeViewModel()
        vm.load()
        vm.selectChannel(XbfRechargeViewModel.CHANNEL_BANK)
        val state = vm.uiState.value
        assertEquals(50.0, state.minDeposit, 0.0)
        assertEquals(BaseApp.inst().getString(R.string.xbf_recharge_min_fmt, "50.00"), state.minHint)
        assertEquals(XbfRechargeViewModel.CHANNEL_BANK, state.selectedChannel)

        vm.submit(" ")
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(BaseApp.inst().getString(R.string.xbf_recharge_amount_invalid), vm.errorMsg.value)
        vm.submit("49.99")
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(BaseApp.inst().getString(R.string.xbf_recharge_amount_too_low), vm.errorMsg.value)
        assertNull(vm.openH5.value)
        vm.submit("50")
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("https://pay.test/cashier", vm.openH5.value)
    }

    /** The QL recharge and withdrawal confirm with this dialog: it passes on only a full six-digit password. */
    @Test
    fun qlPaymentPasswordDialogWantsSixDigits() {
        val confirmed = mutableListOf<String>()
        val dialog = QlPaymentPasswordDialog(ApplicationProvider.getApplicationContext()) { confirmed += it }
        val password = dialog.findViewById<EditText>(R.id.etPassword)!!
        val confirm = dialog.findViewById<TextView>(R.id.btnConfirm)!!
        password.setText("123")
        confirm.performClick()
        assertTrue(confirmed.isEmpty())
        Thread.sleep(450) // the button ignores a second click within 400 ms
        password.setText("123456")
        confirm.performClick()
        assertEquals(listOf("123456"), confirmed)
    }

    @Test
    fun qlRechargeNeedsACategoryAndItsRequestsFail() {
        MMKVUtil.init(ApplicationProvider.getApplicationContext())
        val list = QlRechargeViewModel()
        list.load()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(3, list.uiState.value.pageStatus)

        val detail = QlRechargeDetailViewModel()
        detail.submit(100.0)
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(detail.isLoading.value)
        detail.load(4, "Bank transfer", "Pay to the card")
        assertEquals("Bank transfer", detail.uiState.value.categoryName)
        detail.submit(100.0)
        shadowOf(Looper.getMainLooper()).idle()
        assertNotNull(detail.errorMsg.value)
        assertNull(detail.submitSuccess.value)
    }
}
