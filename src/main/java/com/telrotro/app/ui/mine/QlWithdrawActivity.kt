/*
 * Withdraws a balance to a bound bank card or alipay account. The selected channel lives in the
 * view model's uiState, and each state change redraws balance, tab colours, field rows, tip and
 * bind button. Data is reloaded on every resume, so returning from a binding page shows the new
 * account. A withdrawal asks for the payment password, and a pending result opens the waiting page
 * and closes this one.
 */
package com.telrotro.app.ui.mine

import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import com.telrotro.app.R
import com.telrotro.app.databinding.ActivityQlWithdrawBinding
import com.telrotro.app.vm.QlWithdrawChannel
import com.telrotro.app.vm.QlWithdrawViewModel
import com.telrotro.shybase.base.ShyBaseActivity
import com.telrotro.shybase.uistate.collectUiState
import com.telrotro.shybase.utils.click
import com.telrotro.shybase.utils.showToast
import com.telrotro.shybase.utils.startPage

/** QL withdrawal: to the bound bank card or alipay account, confirmed with the payment password. */
class QlWithdrawActivity : ShyBaseActivity<QlWithdrawViewModel, ActivityQlWithdrawBinding>() {

    override fun ActivityQlWithdrawBinding.initView() {
        immersiveTitle.tvTitleBarTitle.setText(R.string.withdrawal_title)
        tvChannelBank.click { viewModel.selectChannel(QlWithdrawChannel.BANK) }
        tvChannelAlipay.click { viewModel.selectChannel(QlWithdrawChannel.ALIPAY) }
        btnBind.click {
            // The channel is read from the state at tap time, not from the tabs' colours.
            if (viewModel.uiState.value.channel == QlWithdrawChannel.BANK) {
                startPage(AddBankActivity::class.java)
            } else {
                // The non-bank branch opens the alipay and wechat binding page with type 3 in its
                // bundle.
                startPage(AddAliWechatActivity::class.java, bundleOf("" to 3))
            }
        }
        btnWithdraw.click {
            // The amount is captured raw before the dialog opens and is not checked here.
            val amount = etAmount.text?.toString().orEmpty()
            QlPaymentPasswordDialog(this@QlWithdrawActivity) { password ->
                viewModel.withdraw(amount, password)
            }.show()
        }
    }

    override fun onResume() {
        super.onResume()
        viewModel.load()
    }

    override fun initObserve() {
        collectUiState(viewModel.uiState) { state ->
            binding.cardBalance.tvBalance.text = state.balanceText
            // The selected tab gets the brand colour and the other gets the grey one.
            val bank = state.channel == QlWithdrawChannel.BANK
            val on = ContextCompat.getColor(this, R.color.brand_primary)
            val off = ContextCompat.getColor(this, io.openim.android.ouicore.R.color.color_333333)
            binding.tvChannelBank.setTextColor(if (bank) on else off)
            binding.tvChannelAlipay.setTextColor(if (bank) off else on)
            binding.rowBankName.isVisible = state.showBankNameRow
            binding.tvField1Label.setText(state.field1LabelRes)
            binding.tvField1Value.text = state.field1Value
            binding.tvField2Value.text = state.field2Value
            binding.tvField3Value.text = state.field3Value
            binding.tvTip.setText(state.tipRes)
            binding.btnBind.setText(state.bindBtnRes)
            // The bind button shows only when pageStatus is 1 and no card is selected, that is,
            // selectedCardId is negative.
            binding.btnBind.isVisible = state.pageStatus == 1 && state.selectedCardId < 0
        }
        viewModel.errorMsg.observe(this) { showToast(it) }
        viewModel.withdrawPending.observe(this) { pending ->
            startActivity(
                QlWalletWaitingActivity.intent(
                    this, QlWalletWaitingActivity.MODE_WITHDRAW, pending.method, pending.orderNo, pending.amountText,
                ),
            )
            // Closing the form means back from the waiting page does not return to a submitted
            // withdrawal.
            finish()
        }
    }
}
