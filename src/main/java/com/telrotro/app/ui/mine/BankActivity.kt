/*
 * Shows the user's bank withdrawal accounts in a refreshable list and lets them add an account,
 * delete one after confirming, or reveal and hide a card number. initView sets up the list and
 * makes a page refresh call viewModel.loadAccounts, then starts the first refresh. initObserve
 * takes each UI state, keeps only bank-type accounts, and shows either the list or the empty view.
 * A successful delete posts a UserInfoUpdate event, which this activity also observes and answers
 * with another refresh, so the list reloads after every deletion. A boolean resource picks between
 * a platform-account row layout and a bank-card row layout.
 */
package com.telrotro.app.ui.mine

import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import com.drake.brv.utils.bindingAdapter
import com.drake.brv.utils.setup
import com.telrotro.app.R
import com.telrotro.app.databinding.ActivityBankBinding
import com.telrotro.app.databinding.ItemBankBinding
import com.telrotro.app.vm.WithdrawalAccountViewModel
import com.telrotro.app.vm.WithdrawalViewModel
import com.telrotro.shybase.base.ShyBaseActivity
import com.telrotro.shybase.event.FlowBean
import com.telrotro.shybase.event.FlowType
import com.telrotro.shybase.model.AccountItem
import com.telrotro.shybase.uistate.collectUiState
import com.telrotro.shybase.utils.click
import com.telrotro.shybase.utils.formatBank
import com.telrotro.shybase.utils.startPage
import com.telrotro.shybase.utils.visibleOrGone
import com.telrotro.shybase.view.CommonDialogShowUtils
import io.openim.android.ouicore.event.FlowEvent
import kotlinx.coroutines.launch

/**
 * 描述：银行账户
 */
class BankActivity : ShyBaseActivity<WithdrawalAccountViewModel, ActivityBankBinding>() {

    override fun initObserve() {
        collectUiState(viewModel.uiState) {
            // The refresh indicator stops on every emission, before filtering, so it ends even
            // when no bank account remains.
            binding.page.finishRefresh()
            
            // ✅ 只显示银行账户
            val list = it.accounts
                .filter { item -> item.type == WithdrawalViewModel.TYPE_BANK }
            
            binding.rvBank.bindingAdapter.setModels(list)
            // Empty is judged on the filtered list, so a user who has only non-bank accounts sees
            // the empty view.
            if (list.isEmpty()) binding.page.showEmpty() else binding.page.showContent()
        }
        viewModel.deleteSuccess.observe(this) {
            // The event is posted from lifecycleScope, which ties the coroutine to this activity.
            lifecycleScope.launch {
                FlowEvent.post(FlowBean(FlowType.UserInfoUpdate, null))
            }
        }

        FlowEvent.observe(this, FlowBean::class.java) {
            when (it.event) {
                FlowType.UserInfoUpdate -> {
                    // Refreshing runs the onRefresh handler set in initView, which reloads the
                    // accounts.
                    binding.page.refresh();
                }

                else -> {}
            }
        }
    }

    override fun ActivityBankBinding.initView() {
        // Read once here; the row binder and the eye click both use this value.
        val usePlatformAccountLayout =
            resources.getBoolean(R.bool.config_withdraw_use_platform_account)
        // 标题文案
        immersiveTitle.tvTitleBarTitle.text = getString(R.string.withdrawal_primary_account_name)
        tvAdd.text = getString(R.string.add_primary_account_title)

        // 空状态文案
        page.onEmpty {
            // The lookup runs on the empty view, so tvContent is found inside that view.
            requireViewById<TextView>(R.id.tvContent).text =
                this@BankActivity.getString(R.string.primary_account_empty_hint)
        }

        tvAdd.click {
            startPage(AddBankActivity::class.java)
        }
        
        rvBank.setup {
            addType<AccountItem>(R.layout.item_bank)
            
            onBind {
                val itemBinding = getBinding<ItemBankBinding>()
                val item = getModel<AccountItem>()

                // In platform mode a row shows the holder name and the card number as stored, and
                // the default badge and eye icon are hidden.
                if (usePlatformAccountLayout) {
                    itemBinding.tvName.text = item.user_name
                    itemBinding.tvType.text = getString(com.telrotro.app.R.string.primary_account_number_label)
                    itemBinding.tvBank.text = item.card_number
                    itemBinding.tvDefault.visibleOrGone(false)
                    itemBinding.ivEye.visibleOrGone(false)
                } else {
                    // 银行名称
                    itemBinding.tvName.text = item.bank_name
                    // 卡类型 (借记卡/信用卡)
                    itemBinding.tvType.text = getString(R.string.debit_card_label)
                    // 卡号脱敏
                    itemBinding.tvBank.text = item.card_number.formatBank()
                    // The default badge appears only when is_default equals 1.
                    itemBinding.tvDefault.visibleOrGone(item.is_default == 1)
                    itemBinding.ivEye.visibleOrGone(true)
                }
            }
            
            // 删除按钮点击
            onClick(R.id.tvDel) {
                CommonDialogShowUtils.showConfirmDialog(
                    this@BankActivity,
                    getString(R.string.dialog_unbind_bank_title),
                    getString(R.string.dialog_unbind_bank_message),
                    {
                        // Nothing is deleted unless the user confirms, and the id is read from the
                        // clicked row at that moment.
                        viewModel.deleteWithdrawal(getModel<AccountItem>().id)
                    }
                )
            }
            
            // 眼睛图标点击（显示/隐藏敏感信息）
            onClick(R.id.ivEye) {
                // Platform rows hide the eye icon, and this guard also makes the click do nothing
                // there.
                if (usePlatformAccountLayout) return@onClick
                val itemBinding = getBinding<ItemBankBinding>()
                val item = getModel<AccountItem>()
                // toggle desensitize flag
                item.isDesensitize = !item.isDesensitize
                itemBinding.tvBank.text =
                    item.card_number.formatBank(item.isDesensitize)
                // The icon is set from the new flag, so it always matches how the number is shown.
                itemBinding.ivEye.setImageResource(
                    if (item.isDesensitize) com.telrotro.app.R.drawable.ic_eye_off
                    else com.telrotro.app.R.drawable.ic_eye_on
                )
            }
        }
        
        // The refresh handler is registered first, then refresh() starts the first load.
        page.onRefresh { viewModel.loadAccounts() }.refresh()
    }
}
