/*
 * Screen for topping up an XBF balance, where the user picks one of three payment channels and
 * enters an amount. Clicks call the view model, and results come back two ways. Each uiState
 * emission sets the minimum-amount hint and restyles the channel buttons. Each openH5 value opens
 * that URL in WebViewActivity under the recharge title.
 */
package com.telrotro.app.ui.mine

import android.content.Intent
import android.view.View
import androidx.core.content.ContextCompat
import apkmanager.stringen.v1.H7f96fc5e
import com.telrotro.app.R
import com.telrotro.app.databinding.ActivityXbfRechargeBinding
import com.telrotro.app.vm.XbfRechargeViewModel
import com.telrotro.shybase.base.ShyBaseActivity
import com.telrotro.shybase.uistate.collectUiState
import com.telrotro.shybase.utils.click
import com.telrotro.shybase.utils.startPage
import io.openim.android.ouicore.activity.WebViewActivity

/**
 * XBF 充值。
 */
class XbfRechargeActivity : ShyBaseActivity<XbfRechargeViewModel, ActivityXbfRechargeBinding>() {

    override fun ActivityXbfRechargeBinding.initView() {
        immersiveTitle.tvTitleBarTitle.setText(R.string.xbf_recharge_title)
        immersiveTitle.submit2.visibility = View.VISIBLE
        immersiveTitle.submit2.text = getString(R.string.xbf_recharge_records)
        // The shared title-bar button is reused as a text-only records link, so any icons it
        // carries are cleared.
        immersiveTitle.submit2.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0)
        immersiveTitle.submit2.click {
            startPage(WithdrawalWalletActivity::class.java)
        }

        channelAlipay.click { viewModel.selectChannel(XbfRechargeViewModel.CHANNEL_ALIPAY) }
        channelWechat.click { viewModel.selectChannel(XbfRechargeViewModel.CHANNEL_WECHAT) }
        channelBank.click { viewModel.selectChannel(XbfRechargeViewModel.CHANNEL_BANK) }

        btnRechargeNow.click {
            // A null Editable becomes an empty string, so submit always receives a non-null
            // String.
            viewModel.submit(etAmount.text?.toString().orEmpty())
        }
    }

    override fun initData() {
        viewModel.load()
    }

    override fun initObserve() {
        collectUiState(viewModel.uiState) { state ->
            binding.tvMinHint.setText(state.minHint)
            // Channel styling is redrawn on every state emission, so the highlighted button always
            // follows selectedChannel.
            bindChannel(state.selectedChannel)
        }
        viewModel.openH5.observe(this) { url ->
            val i = Intent(this, WebViewActivity::class.java)
            // The URL and title go in as extras under keys returned by H7f96fc5e._se_v1.
            i.putExtra(H7f96fc5e._se_v1("").intern(), url)
            i.putExtra(H7f96fc5e._se_v1("").intern(), getString(R.string.xbf_recharge_title))
            startActivity(i)
        }
    }

    /**
     * Each channel gets the selected background and the brand text colour when its constant equals
     * selected, and the normal background and black text otherwise. A value matching no constant
     * leaves all three unselected.
     */
    private fun bindChannel(selected: Int) {
        binding.channelAlipay.setBackgroundResource(channelBg(selected == XbfRechargeViewModel.CHANNEL_ALIPAY))
        binding.channelWechat.setBackgroundResource(channelBg(selected == XbfRechargeViewModel.CHANNEL_WECHAT))
        binding.channelBank.setBackgroundResource(channelBg(selected == XbfRechargeViewModel.CHANNEL_BANK))
        val ctx = this
        val colorOn = ContextCompat.getColor(ctx, R.color.brand_primary)
        val colorOff = ContextCompat.getColor(ctx, android.R.color.black)
        binding.tvChannelAlipay.setTextColor(if (selected == XbfRechargeViewModel.CHANNEL_ALIPAY) colorOn else colorOff)
        binding.tvChannelWechat.setTextColor(if (selected == XbfRechargeViewModel.CHANNEL_WECHAT) colorOn else colorOff)
        binding.tvChannelBank.setTextColor(if (selected == XbfRechargeViewModel.CHANNEL_BANK) colorOn else colorOff)
    }

    /**
     * Maps the selection flag to one of two drawable resource ids.
     */
    private fun channelBg(selected: Boolean): Int =
        if (selected) R.drawable.bg_xbf_recharge_channel_selected else R.drawable.bg_xbf_recharge_channel_normal
}
