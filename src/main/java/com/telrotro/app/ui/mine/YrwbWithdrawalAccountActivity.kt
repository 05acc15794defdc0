/*
 * Shows the user's Alipay and bank-card withdrawal accounts in one list, lets the user delete one
 * after a confirm dialog, and offers two slots for adding a new account. The view model reloads
 * accounts on first setup, on every resume, after a successful delete and on each UserInfoUpdate
 * event. Each UI state is split by type into two lists. refreshUi joins them for display, and
 * tryOpenAdd reads them to enforce the per-type limit. Adding an account first passes a real-name
 * check, then opens the matching add page.
 */
package com.telrotro.app.ui.mine

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import com.drake.brv.utils.bindingAdapter
import com.drake.brv.utils.linear
import com.drake.brv.utils.setup
import com.telrotro.app.R
import com.telrotro.app.databinding.ActivityWithdrawalAccountYrwbBinding
import com.telrotro.app.databinding.ItemYrwbWithdrawalAccountBinding
import com.telrotro.app.utils.RealNameVerificationGuard
import com.telrotro.app.vm.WithdrawalAccountViewModel
import com.telrotro.shybase.base.ShyBaseActivity
import com.telrotro.shybase.event.FlowBean
import com.telrotro.shybase.event.FlowType
import com.telrotro.shybase.model.AccountItem
import com.telrotro.shybase.uistate.collectUiState
import com.telrotro.shybase.utils.click
import com.telrotro.shybase.utils.formatBank
import com.telrotro.shybase.utils.showToast
import com.telrotro.shybase.utils.startPage
import com.telrotro.shybase.utils.visibleOrGone
import com.telrotro.shybase.view.CommonDialogShowUtils
import io.openim.android.ouicore.event.FlowEvent
import kotlinx.coroutines.launch

class YrwbWithdrawalAccountActivity :
    ShyBaseActivity<WithdrawalAccountViewModel, ActivityWithdrawalAccountYrwbBinding>() {

    /**
     * Both lists are replaced on every UI state. An account whose type matches neither constant
     * lands in neither list, so it is never shown or counted.
     */
    private var alipayAccounts: List<AccountItem> = emptyList()
    private var bankAccounts: List<AccountItem> = emptyList()

    override fun ActivityWithdrawalAccountYrwbBinding.initView() {
        immersiveTitle.tvTitleBarTitle.setText(R.string.withdrawal_account_title)
        setupAccountList()
        setupAddSlots()
        viewModel.loadAccounts()
    }

    override fun initObserve() {
        collectUiState(viewModel.uiState) { state ->
            alipayAccounts = state.accounts.filter { it.type == ALIPAY_TYPE }
            bankAccounts = state.accounts.filter { it.type == BANK_TYPE }
            refreshUi()
        }
        // A successful delete posts UserInfoUpdate so any observer of that event can react, then
        // reloads this list directly.
        viewModel.deleteSuccess.observe(this) {
            lifecycleScope.launch {
                FlowEvent.post(FlowBean(FlowType.UserInfoUpdate, null))
            }
            viewModel.loadAccounts()
        }
        // Any UserInfoUpdate reloads the list, whatever screen posted it.
        FlowEvent.observe(this, FlowBean::class.java) { event ->
            if (event.event == FlowType.UserInfoUpdate) {
                viewModel.loadAccounts()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Because initView also loads, opening the screen requests the accounts once there and
        // again here.
        viewModel.loadAccounts()
    }

    private fun refreshUi() {
        // Alipay rows always come first. For example, 2 Alipay and 1 bank account give 3 rows,
        // with the Alipay ones at positions 0 and 1. With no accounts, only the empty hint is
        // visible.
        val items = alipayAccounts + bankAccounts
        val empty = items.isEmpty()
        binding.tvEmptyHint.visibleOrGone(empty)
        binding.rvAccounts.visibleOrGone(!empty)
        binding.rvAccounts.bindingAdapter.models = items
    }

    private fun ActivityWithdrawalAccountYrwbBinding.setupAccountList() {
        rvAccounts.linear().setup {
            addType<AccountItem>(R.layout.item_yrwb_withdrawal_account)
            onBind {
                val dataBinding = getBinding<ItemYrwbWithdrawalAccountBinding>()
                val item = getModel<AccountItem>()
                val isAlipay = item.type == ALIPAY_TYPE
                dataBinding.tvType.text = getString(
                    if (isAlipay) R.string.pay_channel_alipay else R.string.withdrawal_type_bank_card
                )
                if (isAlipay) {
                    dataBinding.tvLine1.text = item.user_name
                    dataBinding.tvLine2.text = item.card_number
                    dataBinding.tvLine3.visibleOrGone(false)
                    dataBinding.tvLine4.visibleOrGone(false)
                } else {
                    dataBinding.tvLine1.text = item.user_name
                    dataBinding.tvLine2.text = item.bank_name
                    dataBinding.tvLine3.text = item.open_branch
                    dataBinding.tvLine4.text = item.card_number.formatBank(false)
                    dataBinding.tvLine3.visibleOrGone(item.open_branch.isNotBlank())
                    dataBinding.tvLine4.visibleOrGone(true)
                }
            }
            // The dialog text depends on the row's type. Deletion by id runs only on confirm, and
            // the list refresh then comes from deleteSuccess.
            onClick(R.id.tvDelete) {
                val item = getModel<AccountItem>()
                val isAlipay = item.type == ALIPAY_TYPE
                CommonDialogShowUtils.showConfirmDialog(
                    this@YrwbWithdrawalAccountActivity,
                    title = getString(
                        if (isAlipay) R.string.yrwb_withdrawal_unbind_alipay_title
                        else R.string.yrwb_withdrawal_unbind_bank_title
                    ),
                    content = getString(
                        if (isAlipay) R.string.yrwb_withdrawal_unbind_alipay_message
                        else R.string.yrwb_withdrawal_unbind_bank_message
                    ),
                    clickSureListener = {
                        viewModel.deleteWithdrawal(item.id)
                    }
                )
            }
        }
    }

    private fun ActivityWithdrawalAccountYrwbBinding.setupAddSlots() {
        bindAddSlot(slotAlipay.root, R.drawable.ic_yrwb_withdrawal_alipay, R.string.yrwb_withdrawal_add_alipay) {
            tryOpenAdd(isAlipay = true)
        }
        bindAddSlot(slotBank.root, R.drawable.ic_yrwb_withdrawal_bank, R.string.yrwb_withdrawal_add_bank) {
            tryOpenAdd(isAlipay = false)
        }
    }

    /**
     * The slot layout must contain ivIcon and tvLabel, because requireViewById throws
     * IllegalArgumentException when a view is not found.
     */
    private fun bindAddSlot(
        root: View,
        iconRes: Int,
        labelRes: Int,
        onClick: () -> Unit
    ) {
        root.requireViewById<ImageView>(R.id.ivIcon).setImageResource(iconRes)
        root.requireViewById<TextView>(R.id.tvLabel).setText(labelRes)
        root.click { onClick() }
    }

    private fun tryOpenAdd(isAlipay: Boolean) {
        // The count comes from the last loaded state, so before the first load it is 0. For
        // example, with 3 bank accounts, tapping the bank slot shows the toast and never starts
        // verification, while with 2 accounts the flow continues.
        val currentCount = if (isAlipay) alipayAccounts.size else bankAccounts.size
        if (currentCount >= MAX_BIND_COUNT) {
            showToast(getString(R.string.yrwb_withdrawal_max_bind_toast))
            return
        }
        // The add page opens only from onVerified, so an unverified user never reaches it.
        RealNameVerificationGuard.ensureVerified(
            activity = this,
            onVerified = {
                if (isAlipay) {
                    startPage(YrwbAddAlipayActivity::class.java)
                } else {
                    startPage(YrwbAddBankActivity::class.java)
                }
            }
        )
    }

    companion object {
        /**
         * The limit applies to each type separately, so a user can hold up to 3 Alipay and 3 bank
         * accounts.
         */
        private const val MAX_BIND_COUNT = 3
        /**
         * These codes drive both the list split and the row layout.
         */
        private const val ALIPAY_TYPE = 3
        private const val BANK_TYPE = 1
    }
}
