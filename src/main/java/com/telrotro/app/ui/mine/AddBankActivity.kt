/*
 * Binds a withdrawal account: the screen collects a holder name, an account number and, unless the
 * platform-account setting is on, a bank name and etBankAdd, then submits them through the view
 * model. When the separate flow flag is set it opens YrwbAddBankActivity and closes itself
 * instead. The verification that setup loads at its end can pre-fill the name. The view model's
 * success signal posts a user-info update, shows a toast and closes the screen. LockedProfileName
 * decides whether the name field is read-only and which name is submitted.
 */
package com.telrotro.app.ui.mine

import android.text.InputType
import androidx.lifecycle.lifecycleScope
import com.telrotro.app.R
import com.telrotro.app.databinding.ActivityAddBankBinding
import com.telrotro.app.utils.LockedProfileName
import com.telrotro.app.vm.WithdrawalAccountViewModel
import com.telrotro.shybase.base.ShyBaseActivity
import com.telrotro.shybase.event.FlowBean
import com.telrotro.shybase.event.FlowType
import com.telrotro.shybase.uistate.collectUiState
import com.telrotro.shybase.utils.checkBlack
import com.telrotro.shybase.utils.click
import com.telrotro.shybase.utils.showToast
import com.telrotro.shybase.utils.startPage
import com.telrotro.shybase.utils.visibleOrGone
import io.openim.android.ouicore.event.FlowEvent
import kotlinx.coroutines.launch

class AddBankActivity : ShyBaseActivity<WithdrawalAccountViewModel, ActivityAddBankBinding>() {

    override fun initObserve() {
        viewModel.addSuccess.observe(this) {
            lifecycleScope.launch {
                FlowEvent.post(FlowBean(FlowType.UserInfoUpdate, null))
            }
            showToast(getString(R.string.toast_bind_success))
            // The screen closes 1200 ms after the toast rather than right away.
            binding.tvBind.postDelayed({ finish() }, 1200)
        }
        collectUiState(viewModel.uiState) { state ->
            if (LockedProfileName.isEnabled(this)) {
                LockedProfileName.applyReadonly(binding.etName, this)
            } else {
                val ver = state.verification?.verification?.realName?.trim().orEmpty()
                // The verified name fills the field only while it is blank, so later state
                // emissions do not overwrite what the user typed.
                if (ver.isNotBlank() && binding.etName.text.isNullOrBlank()) binding.etName.setText(ver)
            }
        }
    }
    override fun ActivityAddBankBinding.initView() {
        if (resources.getBoolean(R.bool.feature_withdraw_yrwb_flow)) {
            startPage(YrwbAddBankActivity::class.java)
            finish()
            // Returning after finish() keeps the rest of setup, including loadVerification, from
            // running for the redirected screen.
            return
        }
        val usePlatformAccount = resources.getBoolean(R.bool.config_withdraw_use_platform_account)
        val platformInfo = getString(R.string.withdrawal_primary_account_name)
        immersiveTitle.tvTitleBarTitle.setText(R.string.add_primary_account_title)
        tvNameLabel.text = getString(R.string.primary_account_holder_name_label)
        etName.hint = getString(R.string.hint_enter_primary_account_name)
        tvNoLabel.text = getString(R.string.primary_account_number_label)
        etNo.hint = getString(R.string.hint_enter_primary_account_no)
        // In platform-account mode the number field accepts free text, and the bank fields and
        // default checkbox are hidden.
        if (usePlatformAccount) {
            etNo.inputType = InputType.TYPE_CLASS_TEXT
        }
        tvBankNameLabel.visibleOrGone(!usePlatformAccount)
        etBankName.visibleOrGone(!usePlatformAccount)
        tvBankAddLabel.visibleOrGone(!usePlatformAccount)
        etBankAdd.visibleOrGone(!usePlatformAccount)
        cbDefault.visibleOrGone(!usePlatformAccount)
        LockedProfileName.applyReadonly(etName, this@AddBankActivity)
        tvBind.click {
            val name = LockedProfileName.submitName(this@AddBankActivity, etName.text.toString())
            if (name.isNullOrBlank()) {
                // In locked mode the field cannot be edited, so a toast explains the missing name
                // instead of checking the field.
                if (LockedProfileName.isEnabled(this@AddBankActivity)) {
                    showToast(getString(R.string.profile_name_locked_missing))
                } else {
                    etName.checkBlack()
                }
                return@click
            }
            // A null result from checkBlack stops the submission.
            etNo.checkBlack() ?: return@click
            if (!usePlatformAccount) {
                etBankName.checkBlack() ?: return@click
                etBankAdd.checkBlack() ?: return@click
            }
            // In platform mode the bank name sent is the primary-account-name string, etBankAdd is
            // sent empty and the default flag is always 1. Otherwise the flag follows the
            // checkbox, so an unchecked box sends 0.
            viewModel.addWithdrawal(
                name,
                etNo.text.toString(),
                if (usePlatformAccount) platformInfo else etBankName.text.toString(),
                if (usePlatformAccount) "" else etBankAdd.text.toString(),
                1,
                if (usePlatformAccount || cbDefault.isChecked) 1 else 0
            )
        }
        viewModel.loadVerification()
    }
}
