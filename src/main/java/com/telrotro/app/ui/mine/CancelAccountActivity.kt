/*
 * Shows the account-cancellation screen: it fills in the cached user's phone and level, sets up a
 * web view with JavaScript off, and lets the user either close the page or ask the view model to
 * cancel. When cancelSuccess emits, the message is toasted and the session is sent back to login.
 */
package com.telrotro.app.ui.mine

import com.telrotro.app.R
import com.telrotro.app.databinding.ActivityCancelAccountBinding
import com.telrotro.app.login.AccountSession
import com.telrotro.app.vm.CancelAccountViewModel
import com.telrotro.shybase.base.ShyBaseActivity
import com.telrotro.shybase.cache.UserCache
import com.telrotro.shybase.utils.click
import com.telrotro.shybase.utils.showToast
import io.openim.android.ouicore.utils.applyFixedTextZoom

class CancelAccountActivity : ShyBaseActivity<CancelAccountViewModel, ActivityCancelAccountBinding>() {

    override fun initObserve() {
        // Any emission counts as success, so the toast is shown before logoutToLogin leaves this
        // screen.
        viewModel.cancelSuccess.observe(this) {
            showToast(it)
            AccountSession.logoutToLogin(this)
        }
    }

    override fun onInitView(binding: ActivityCancelAccountBinding) {
        binding.immersiveTitle.tvTitleBarTitle.setText(R.string.cancel_account_title)
        val u = UserCache.instance.user
        // With no cached user, the name and level views keep their layout defaults.
        if (u != null) {
            binding.tvName.setText(u.phone)
            binding.tvActing.setText(getString(R.string.mine_agent_level, u.user_level))
        }
        val s = binding.webView.getSettings()
        s.setUseWideViewPort(true)
        s.setLoadWithOverviewMode(true)
        s.setJavaScriptEnabled(false)
        s.applyFixedTextZoom()
        // Zero is a fully transparent colour, so the layout behind the web view shows through.
        binding.webView.setBackgroundColor(0)
        binding.webView.loadUrl(
            "",
        )
        binding.tvFinish.click { finish() }
        binding.tvCancel.click { viewModel.cancelAccount() }
    }
}
