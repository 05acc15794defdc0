/*
 * Shows a recharge detail screen. It reads a category id, name and description from the launching
 * intent and passes them to the view model's load. It then renders the balance, order number,
 * payee details and an optional QR code from the view model's UI state. Submitting checks the
 * typed amount, asks for a payment password, then calls submit. A successful Deposit result opens
 * the waiting screen, optionally a payment web page above it, and closes this screen.
 */
package com.telrotro.app.ui.mine

import android.content.Intent
import android.view.View
import androidx.core.content.ContextCompat
import apkmanager.stringen.v1.H7f96fc5e
import com.bumptech.glide.Glide
import com.telrotro.app.R
import com.telrotro.app.databinding.ActivityQlRechargeDetailBinding
import com.telrotro.app.vm.QlRechargeDetailViewModel
import com.telrotro.app.vm.QlRechargeViewModel
import com.telrotro.shybase.base.ShyBaseActivity
import com.telrotro.shybase.model.Deposit
import com.telrotro.shybase.uistate.collectUiState
import com.telrotro.shybase.utils.click
import com.telrotro.shybase.utils.showToast
import io.openim.android.ouicore.activity.WebViewActivity

/**
 * 充值详情：展示余额/分类/支付通道，用户填写金额。
 */
class QlRechargeDetailActivity : ShyBaseActivity<QlRechargeDetailViewModel, ActivityQlRechargeDetailBinding>() {

    companion object {
        const val EXTRA_CATEGORY_ID = ""
        const val EXTRA_CATEGORY_NAME = ""
        const val EXTRA_CATEGORY_DESC = ""
    }

    override fun ActivityQlRechargeDetailBinding.initView() {
        immersiveTitle.tvTitleBarTitle.setText(R.string.ql_recharge_detail_title)
        val textColor = ContextCompat.getColor(this@QlRechargeDetailActivity, io.openim.android.ouicore.R.color.color_1E1E1E)
        immersiveTitle.tvTitleBarTitle.setTextColor(textColor)
        immersiveTitle.ivTitleBarLeft.setColorFilter(textColor)

        btnCancel.click { finish() }
        btnSubmit.click { onSubmit() }
    }

    override fun initData() {
        // A missing id extra gives 0; missing name or description extras become empty strings
        // through orEmpty.
        val categoryId = intent.getIntExtra(H7f96fc5e._se_v1("").intern(), 0)
        val categoryName = intent.getStringExtra(H7f96fc5e._se_v1("").intern()).orEmpty()
        val desc = intent.getStringExtra(H7f96fc5e._se_v1("").intern()).orEmpty()
        viewModel.load(categoryId, categoryName, desc)
    }

    override fun initObserve() {
        collectUiState(viewModel.uiState) { state ->
            binding.cardBalance.tvBalance.text = state.balanceText
            binding.tvChannelTitle.text = state.categoryName
            binding.tvOrderNo.text = state.orderNo
            binding.tvPayeeName.text = state.payeeName
            binding.tvPayeeAccount.text = state.payeeAccount

            // A blank qrcodeUrl hides the QR block, and Glide only loads an image when the URL is
            // not blank.
            binding.llUsdtQr.visibility = if (state.qrcodeUrl.isBlank()) View.GONE else View.VISIBLE
            if (state.qrcodeUrl.isNotBlank()) {
                Glide.with(this).load(state.qrcodeUrl).into(binding.ivUsdtQr)
            }
        }
        // submitSuccess delivers the Deposit produced after submit is called from the password
        // dialog.
        viewModel.submitSuccess.observe(this) { result ->
            goWaiting(result)
        }
    }

    private fun goWaiting(result: Deposit) {
        // The current UI state supplies the fallbacks used when the result's channel name or order
        // number is blank.
        val state = viewModel.uiState.value
        // The amount is parsed again from the input field, and text that does not parse becomes
        // 0.0.
        val amount = binding.etAmount.text?.toString()?.toDoubleOrNull() ?: 0.0
        val channelName = result.channel_name.ifBlank { state.categoryName }
        startActivity(
            QlWalletWaitingActivity.intent(
                this,
                H7f96fc5e._se_v1("").intern(),
                channelName,
                result.order_no.ifBlank { state.orderNo },
                QlRechargeViewModel.formatYen(amount),
            ),
        )
        // 有支付链接时先打开网页支付，再进入等待页：网页开在等待页之上
        if (result.pay_url.isNotBlank()) {
            val web = Intent(this, WebViewActivity::class.java).apply {
                putExtra(H7f96fc5e._se_v1("").intern(), result.pay_url)
                putExtra(H7f96fc5e._se_v1("").intern(), getString(R.string.xbf_recharge_title))
            }
            startActivity(web)
        }
        // Both screens are started before this one finishes, so leaving the web page returns to
        // the waiting screen instead of this form.
        finish()
    }

    private fun onSubmit() {
        val amount = binding.etAmount.text?.toString()?.trim().orEmpty().toDoubleOrNull()
        // A null amount, from empty or non-numeric text, is rejected, and so is a value such as
        // "0" or "-5".
        if (amount == null || amount <= 0) {
            showToast(getString(R.string.ql_amount_invalid))
            return
        }
        // The dialog's value is ignored, and submit runs only from the dialog's callback.
        QlPaymentPasswordDialog(this) { _ ->
            viewModel.submit(amount)
        }.show()
    }
}
