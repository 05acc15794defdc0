/*
 * Shows the wallet balance, first from the cached user and then from the value that
 * WalletRecordViewModel loads on each resume. Both sources go through formatBalance. A non-null
 * balance in the UI state replaces the cached figure.
 */
package com.telrotro.app.ui.mine

import com.telrotro.app.R
import com.telrotro.app.databinding.ActivityWalletBalanceBinding
import com.telrotro.app.vm.WalletRecordViewModel
import com.telrotro.shybase.base.ShyBaseActivity
import com.telrotro.shybase.cache.UserCache
import com.telrotro.shybase.uistate.collectUiState
import java.math.BigDecimal
import java.math.RoundingMode

class WalletBalanceActivity : ShyBaseActivity<WalletRecordViewModel, ActivityWalletBalanceBinding>() {

    override fun ActivityWalletBalanceBinding.initView() {
        immersiveTitle.tvTitleBarTitle.setText(R.string.mine_func_balance)
        showBalanceFromCache()
    }

    override fun initObserve() {
        collectUiState(viewModel.uiState) { state ->
            state.balance?.let { binding.tvBalance.text = formatBalance(it) }
        }
    }

    override fun onResume() {
        super.onResume()
        viewModel.loadBalance()
    }

    private fun showBalanceFromCache() {
        UserCache.instance.user?.let { user ->
            binding.tvBalance.text = formatBalance(user.balance)
        }
    }

    /**
     * Rounds half up to two decimals, working from the exact binary value of the double. For
     * example, 2.675 is stored slightly below 2.675, so it becomes 2.67.
     */
    private fun formatBalance(balance: Double): String =
        String.format(
            "",
            BigDecimal(balance).setScale(2, RoundingMode.HALF_UP).toDouble()
        )
}
