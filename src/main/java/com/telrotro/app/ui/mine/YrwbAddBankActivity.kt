/*
 * Adds a bank card in the YRWB withdrawal flow. loadVerification provides the verified real name,
 * and uiState fills it into the empty holder field. On save the holder comes from
 * LockedProfileName.submitName, and the card number and bank must be non-blank. A success
 * broadcasts a user info update, shows a toast and closes the page.
 */
package com.telrotro.app.ui.mine

import androidx.lifecycle.lifecycleScope
import com.telrotro.app.R
import com.telrotro.app.databinding.ActivityYrwbAddBankBinding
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

/** Adds a bank card in the YRWB withdrawal flow: holder (the verified real name), card number, bank, branch. */
class YrwbAddBankActivity : ShyBaseActivity<WithdrawalAccountViewModel, ActivityYrwbAddBankBinding>() {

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

    override fun ActivityYrwbAddBankBinding.initView() {
        immersiveTitle.tvTitleBarTitle.setText(R.string.bind_bank_card_title)
        LockedProfileName.applyReadonly(etName, this@YrwbAddBankActivity)
        tvBind.click {
            val name = LockedProfileName.submitName(this@YrwbAddBankActivity, etName.text.toString())
            // When no name comes back, etName.checkBlack runs on the empty field and the save
            // stops.
            if (name.isNullOrBlank()) {
                etName.checkBlack()
                return@click
            }
            val cardNo = etNo.checkBlack() ?: return@click
            val bankName = etBankName.checkBlack() ?: return@click
            // The branch is not required and is sent trimmed, possibly empty, with the bank type
            // and a trailing 1.
            viewModel.addWithdrawal(name, cardNo, bankName, etBankAdd.text.toString().trim(), WithdrawalViewModel.TYPE_BANK, 1)
        }
        viewModel.loadVerification()
    }
}
