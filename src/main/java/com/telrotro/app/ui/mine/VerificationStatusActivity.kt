/*
 * Shows the result of the user's real-name verification and links to the verification form when
 * the request was rejected. Each onResume asks VerificationViewModel to reload. initObserve then
 * maps the status code in the UI state onto the status icon, title and tip text.
 */
package com.telrotro.app.ui.mine

import android.graphics.Paint
import com.telrotro.app.R
import com.telrotro.app.databinding.ActivityVerificationStatusBinding
import com.telrotro.app.vm.VerificationViewModel
import com.telrotro.shybase.base.ShyBaseActivity
import com.telrotro.shybase.uistate.collectUiState
import com.telrotro.shybase.utils.click
import com.telrotro.shybase.utils.startPage
import com.telrotro.shybase.utils.visibleOrGone

class VerificationStatusActivity : ShyBaseActivity<VerificationViewModel, ActivityVerificationStatusBinding>() {
    override fun ActivityVerificationStatusBinding.initView() {
        immersiveTitle.tvTitleBarTitle.setText(R.string.real_name_verification_title)
        // Assigning flags replaces any earlier paint flags with underline plus anti-aliasing.
        tvVer.paint.flags = Paint.UNDERLINE_TEXT_FLAG or Paint.ANTI_ALIAS_FLAG
        tvVer.click {
            this@VerificationStatusActivity.startPage(RealNameVerificationActivity::class.java)
        }
    }

    override fun initObserve() {
        collectUiState(viewModel.uiState) {
            // No view changes while the nested verification object is null.
            it.verification?.verification?.let { ver ->
                binding.tvVer.visibleOrGone(ver.status == 2)
                // Status values other than 0, 1 and 2 leave the icon and texts as they were.
                when (ver.status) {
                    0 -> {
                        //等待认证
                        binding.ivStatus.setImageResource(R.drawable.ic_verification_1)
                        binding.tvStatus.text = getString(R.string.verification_status_waiting)
                        binding.tvTips.text = getString(R.string.verification_tips_waiting)
                    }
                    2 -> {
                        //认证失败
                        binding.ivStatus.setImageResource(R.drawable.ic_verification_2)
                        binding.tvStatus.text = getString(R.string.verification_status_failed)
                        // An empty or whitespace-only reject reason falls back to the generic
                        // unclear-ID tip.
                        binding.tvTips.text = ver.rejectReason.takeIf { it.isNotBlank() }
                            ?: getString(R.string.verification_tips_id_unclear)
                    }
                    1 -> {
                        //认证成功
                        binding.ivStatus.setImageResource(R.drawable.ic_verification_3)
                        binding.tvStatus.text = getString(R.string.verification_status_success)
                        binding.tvTips.text = getString(R.string.verification_tips_success)
                    }
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Reloading on every resume, rather than once in initView, refreshes the status after the
        // user returns from RealNameVerificationActivity.
        viewModel.loadVerification()
    }
}
