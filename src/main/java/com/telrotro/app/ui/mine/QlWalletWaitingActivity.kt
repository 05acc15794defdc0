/*
 * Shows a waiting screen after a wallet order is submitted, reading a mode, method, order number
 * and amount text from the launching Intent. The mode picks between the withdraw and recharge
 * string resources for every label. In recharge mode, initView starts a lifecycle-bound coroutine
 * that re-reads deposit orders and updates the status text. The companion's builder packs the four
 * extras this screen reads back. Both buttons open another screen and finish this one.
 */
package com.telrotro.app.ui.mine

import android.content.Context
import android.content.Intent
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import apkmanager.stringen.v1.StringLookup
import com.telrotro.app.R
import com.telrotro.app.databinding.ActivityQlWalletWaitingBinding
import com.telrotro.shybase.base.ShyBaseBindingActivity
import com.telrotro.shybase.repository.MineRepository
import com.telrotro.shybase.utils.click
import io.openim.android.ouicore.utils.XLog
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

class QlWalletWaitingActivity : ShyBaseBindingActivity<ActivityQlWalletWaitingBinding>() {

    /**
     * Read lazily on first use in initView; a missing extra falls back to a default looked-up
     * string instead of null.
     */
    private val mode by lazy {
        intent.getStringExtra(StringLookup._se_v1("").intern()) ?: StringLookup._se_v1("").intern()
    }

    // Polls every 5 seconds until the order is found as paid or failed.
    private fun pollRechargeOrder(orderNo: String) {
        // A blank number, such as an absent extra turned into "" by orEmpty, has nothing to match,
        // so no polling starts.
        if (orderNo.isBlank()) return
        // Tied to lifecycleScope, so the loop stops when the activity is destroyed.
        lifecycleScope.launch {
            while (isActive) {
                try {
                    // Only the first page of 20 orders is searched; an order sitting at, say,
                    // position 25 never matches, and polling simply repeats.
                    val page = MineRepository.getDepositOrders(1, 20, -1)
                    // A missing order or null status skips the update, leaving the text set in
                    // initView.
                    page.list.firstOrNull { it.order_no == orderNo }?.status?.let { status ->
                        binding.tvOrderStatus.setText(
                            when (status) {
                                // Any status other than 1 or 2, such as 0, shows the recharge text
                                // and keeps polling.
                                1 -> R.string.ql_waiting_status_paid
                                2 -> R.string.ql_waiting_status_failed
                                else -> R.string.ql_waiting_status_recharge
                            }
                        )
                        // Paid and failed are final, so the coroutine ends here.
                        if (status == 1 || status == 2) return@launch
                    }
                } catch (e: Exception) {
                    // A failed fetch is logged and retried after the next 5-second delay.
                    XLog.e(StringLookup._se_v1("").intern(), StringLookup._se_v1("").intern(), e)
                }
                delay(5000L)
            }
        }
    }

    override fun ActivityQlWalletWaitingBinding.initView() {
        // Every label below follows this one comparison; any other mode value gets the recharge
        // texts.
        val isWithdraw = mode == StringLookup._se_v1("").intern()
        immersiveTitle.tvTitleBarTitle.setText(
            if (isWithdraw) R.string.withdrawal_title else R.string.xbf_recharge_title
        )
        // The same dark color tints both the title text and the back icon.
        val mainTint = ContextCompat.getColor(
            this@QlWalletWaitingActivity,
            io.openim.android.ouicore.R.color.color_1E1E1E
        )
        immersiveTitle.tvTitleBarTitle.setTextColor(mainTint)
        immersiveTitle.ivTitleBarLeft.setColorFilter(mainTint)

        tvWaitingTitle.setText(
            if (isWithdraw) R.string.ql_waiting_withdraw_title else R.string.ql_waiting_recharge_title
        )
        tvMethodLabel.setText(
            if (isWithdraw) R.string.ql_withdraw_method_title else R.string.ql_recharge_method_title
        )
        tvAmountLabel.setText(
            if (isWithdraw) R.string.ql_withdraw_amount_label else R.string.ql_recharge_amount_label
        )
        tvOrderStatus.setText(
            if (isWithdraw) R.string.ql_waiting_status_withdraw else R.string.ql_waiting_status_recharge
        )
        tvBottomTip.setText(
            if (isWithdraw) R.string.ql_waiting_withdraw_tip else R.string.ql_waiting_recharge_tip
        )
        btnContinue.setText(
            if (isWithdraw) R.string.ql_waiting_continue_withdraw else R.string.ql_waiting_continue_recharge
        )

        // Shown as passed in; a missing extra becomes empty text.
        tvMethodValue.text = intent.getStringExtra(StringLookup._se_v1("").intern()).orEmpty()
        tvOrderNo.text = intent.getStringExtra(StringLookup._se_v1("").intern()).orEmpty()
        tvAmountValue.text = intent.getStringExtra(StringLookup._se_v1("").intern()).orEmpty()

        // Opens the matching form again and finishes, so this screen does not stay on the back
        // stack.
        btnContinue.click {
            if (isWithdraw) {
                startActivity(Intent(this@QlWalletWaitingActivity, QlWithdrawActivity::class.java))
            } else {
                startActivity(Intent(this@QlWalletWaitingActivity, QlRechargeActivity::class.java))
            }
            finish()
        }
        btnBackWallet.click {
            // With CLEAR_TOP and SINGLE_TOP, an existing wallet instance in the task is reused and
            // the activities above it are removed.
            startActivity(
                Intent(this@QlWalletWaitingActivity, GxtWalletActivity::class.java).addFlags(
                    Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
                )
            )
            finish()
        }
        if (!isWithdraw) {
            // The order number is read back from the view, which was just filled from the extra.
            pollRechargeOrder(tvOrderNo.text?.toString().orEmpty())
        }
    }

    companion object {
        const val MODE_RECHARGE = ""
        const val MODE_WITHDRAW = ""

        private const val EXTRA_MODE = ""
        private const val EXTRA_METHOD = ""
        private const val EXTRA_ORDER_NO = ""
        private const val EXTRA_AMOUNT = ""

        /**
         * The returned Intent carries the values read by mode and initView.
         */
        fun intent(context: Context, mode: String, method: String, orderNo: String, amountText: String): Intent =
            Intent(context, QlWalletWaitingActivity::class.java)
                .putExtra(StringLookup._se_v1("").intern(), mode)
                .putExtra(StringLookup._se_v1("").intern(), method)
                .putExtra(StringLookup._se_v1("").intern(), orderNo)
                .putExtra(StringLookup._se_v1("").intern(), amountText)
    }
}
