/*
 * Adds an alipay account as the default in the YRWB withdrawal flow. loadVerification provides the
 * verified real name, and uiState writes it into the empty holder field. On save the holder comes
 * from LockedProfileName.submitName and the account must be non-blank. On success a user info
 * update is broadcast, a toast is shown and the page closes.
 */
package com.telrotro.app.ui.mine

import androidx.lifecycle.lifecycleScope
import com.telrotro.app.R
import com.telrotro.app.databinding.ActivityYrwbAddAlipayBinding
import com.telrotro.app.utils.LockedProfileName
import com.telrotro.app.vm.WithdrawalAccountViewModel
import com.telrotro.app.vm.WithdrawalViewModel
import com.telrotro.shybase.base.ShyBaseActivity
import com.telrotro.shybase.event.FlowBean
import com.telrotro.shybase.event.FlowType
import com.telrotro.shybase.uistate.collectUiState
import com.telrotro.shybase.utils.checkBlack
import com.telrotro.shybase.utils.click
import com.telrotro.shybase.utils.showToast
import io.openim.android.ouicore.event.FlowEvent
import kotlinx.coroutines.launch

/** Adds an alipay account in the YRWB withdrawal flow: holder (the verified real name) and account. */
class YrwbAddAlipayActivity : ShyBaseActivity<WithdrawalAccountViewModel, ActivityYrwbAddAlipayBinding>() {

    override fun initObserve() {
        viewModel.addSuccess.observe(this) {
            lifecycleScope.launch { FlowEvent.post(FlowBean(FlowType.UserInfoUpdate, null)) }
            showToast(getString(R.string.toast_bind_success))
            finish()
        }
        collectUiState(viewModel.uiState) { state ->
            val realName = state.verification?.verification?.realName?.trim().orEmpty()
            // Fills the name only while the field is blank, so a later state update never replaces
            // it.
            if (realName.isNotBlank() && binding.etName.text.isNullOrBlank()) binding.etName.setText(realName)
        }
    }

    override fun ActivityYrwbAddAlipayBinding.initView() {
        immersiveTitle.tvTitleBarTitle.setText(R.string.yrwb_withdrawal_add_alipay)
        LockedProfileName.applyReadonly(etName, this@YrwbAddAlipayActivity)
        tvBind.click {
            val name = LockedProfileName.submitName(this@YrwbAddAlipayActivity, etName.text.toString())
            // When no name comes back, etName.checkBlack runs on the empty field and the save
            // stops.
            if (name.isNullOrBlank()) {
                etName.checkBlack()
                return@click
            }
            val account = etAccount.checkBlack() ?: return@click
            // Always sends the alipay type with isDefault set to 1.
            viewModel.addWithdrawal(
                name, account, getString(R.string.pay_channel_alipay), cardType = WithdrawalViewModel.TYPE_ALIPAY, isDefault = 1,
            )
        }
        viewModel.loadVerification()
    }
}
