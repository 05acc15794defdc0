/*
 * Shows the account balance and a two-column grid of deposit categories from QlRechargeViewModel,
 * and opens QlRechargeDetailActivity for the category the user taps. initData triggers
 * viewModel.load. initObserve redraws the balance, tip and empty hint on each uiState emission,
 * but replaces the grid models only when pageStatus is 1 or 2. Selection lives in the view model,
 * and each bound row compares its id with uiState.value.selectedCategoryId to choose its
 * background.
 */
package com.telrotro.app.ui.mine

import android.content.Intent
import android.graphics.drawable.ColorDrawable
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import apkmanager.stringen.v1.StringLookup
import com.drake.brv.utils.bindingAdapter
import com.drake.brv.utils.grid
import com.drake.brv.utils.setup
import com.telrotro.app.R
import com.telrotro.app.databinding.ActivityQlRechargeBinding
import com.telrotro.app.databinding.ItemQlRechargeChannelBinding
import com.telrotro.app.vm.QlRechargeViewModel
import com.telrotro.shybase.base.ShyBaseActivity
import com.telrotro.shybase.model.DepositCategory
import com.telrotro.shybase.uistate.collectUiState

class QlRechargeActivity : ShyBaseActivity<QlRechargeViewModel, ActivityQlRechargeBinding>() {
    override fun initData() { viewModel.load() }
    override fun initObserve() {
        collectUiState(viewModel.uiState) { state ->
            binding.cardBalance.tvBalance.text = state.balanceText
            binding.tvChannelTip.text = state.tipText
            binding.tvChannelTip.isVisible = state.tipText.isNotBlank()
            // pageStatus 2 shows the empty-channel hint, and the grid models are still set in that
            // state, so earlier categories are replaced.
            binding.tvEmptyChannel.isVisible = state.pageStatus == 2
            // Any other pageStatus leaves the grid's current models untouched.
            if (state.pageStatus == 1 || state.pageStatus == 2) {
                binding.rvChannels.bindingAdapter.models = state.categories
            }
        }
    }
    override fun ActivityQlRechargeBinding.initView() {
        immersiveTitle.tvTitleBarTitle.setText(R.string.xbf_recharge_title)
        val titleColor = ContextCompat.getColor(this@QlRechargeActivity, io.openim.android.ouicore.R.color.color_333333)
        immersiveTitle.tvTitleBarTitle.setTextColor(titleColor)
        immersiveTitle.ivTitleBarLeft.setColorFilter(titleColor)
        val backgroundColor = ContextCompat.getColor(this@QlRechargeActivity, android.R.color.white)
        immersiveTitle.root.setBackgroundColor(backgroundColor)
        immersiveTitle.titleBarBg.setImageDrawable(ColorDrawable(backgroundColor))

        setupChannelList()
    }

    private fun ActivityQlRechargeBinding.setupChannelList() {
        // Two columns, with each DepositCategory bound to item_ql_recharge_channel.
        rvChannels.grid(2).setup {
            addType<DepositCategory>(R.layout.item_ql_recharge_channel)
            onBind {
                val item = getModel<DepositCategory>()
                val itemBinding = getBinding<ItemQlRechargeChannelBinding>()
                itemBinding.tvName.text = item.category_name
                itemBinding.tvDesc.text = item.description
                // Reads the selection at bind time from the current uiState value, not from the
                // state passed to the collector.
                val selected = item.id == viewModel.uiState.value.selectedCategoryId
                itemBinding.root.setBackgroundResource(
                    if (selected) R.drawable.bg_ql_channel_selected
                    else R.drawable.bg_ql_channel_normal
                )
            }
            onClick(R.id.item) {
                val clicked = getModel<DepositCategory>()
                viewModel.selectCategory(clicked)
                // Rebinds every row so each one re-reads selectedCategoryId after selectCategory;
                // the detail screen opens right after.
                binding.rvChannels.bindingAdapter.notifyDataSetChanged()
                openDetail(clicked)
            }
        }
    }

    private fun openDetail(category: DepositCategory) {
        // Passes the category's id, name and description as three extras whose keys come from
        // StringLookup.
        startActivity(
            Intent(this, QlRechargeDetailActivity::class.java)
                .putExtra(StringLookup._se_v1("").intern(), category.id)
                .putExtra(StringLookup._se_v1("").intern(), category.category_name)
                .putExtra(StringLookup._se_v1("").intern(), category.description)
        )
    }
}
