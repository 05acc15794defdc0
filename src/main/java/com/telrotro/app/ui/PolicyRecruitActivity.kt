/*
 * Shows a recruitment enrollment form, prefilled with the cached user's name and phone when a user
 * is cached. On submit, four trimmed fields are checked in order and passed to
 * PolicyRecruitViewModel.submit. The observers connect the view model to the screen: the button is
 * disabled and relabelled while submitting, errors show a toast, and success shows a toast and
 * closes the screen.
 */
package com.telrotro.app.ui

import androidx.core.content.ContextCompat

import com.telrotro.app.R
import com.telrotro.app.databinding.ActivityPolicyRecruitBinding
import com.telrotro.app.vm.PolicyRecruitViewModel
import com.telrotro.shybase.base.ShyBaseActivity
import com.telrotro.shybase.cache.UserCache
import com.telrotro.shybase.uistate.collectUiState
import com.telrotro.shybase.utils.click

class PolicyRecruitActivity : ShyBaseActivity<PolicyRecruitViewModel, ActivityPolicyRecruitBinding>() {

    override fun enableImmersionKeyboard(): Boolean = true

    override fun initObserve() {
        collectUiState(viewModel.uiState) { state ->
            binding.btnSubmitRecruit.isEnabled = !state.submitting
            binding.btnSubmitRecruit.text = if (state.submitting) {
                getString(R.string.policy_recruit_submitting)
            } else {
                getString(R.string.policy_recruit_submit)
            }
        }
        viewModel.actionError.observe(this) { message ->
            toast(message.ifBlank { getString(R.string.policy_recruit_submit_failed) })
        }
        viewModel.submitSuccess.observe(this) {
            toast(getString(R.string.policy_recruit_submit_success))
            // The screen closes after every success signal, so the user sees only the toast.
            finish()
        }
    }

    override fun ActivityPolicyRecruitBinding.initView() {
        immersiveTitle.tvTitleBarTitle.text = getString(R.string.policy_recruit_page_title)
        immersiveTitle.tvTitleBarTitle.setTextColor(ContextCompat.getColor(this@PolicyRecruitActivity, io.openim.android.ouicore.R.color.color_333333))
        immersiveTitle.ivTitleBarLeft.setColorFilter(ContextCompat.getColor(this@PolicyRecruitActivity, io.openim.android.ouicore.R.color.color_333333))

        val user = UserCache.instance.user
        if (user != null) {
            // When the cached name is blank, the username is used instead.
            etRecruitName.setText(user.name.ifBlank { user.username })
            etRecruitPhone.setText(user.phone)
        }

        btnSubmitRecruit.click {
            submitEnrollment()
        }
    }

    private fun submitEnrollment() {
        val name = binding.etRecruitName.text.toString().trim()
        val phone = binding.etRecruitPhone.text.toString().trim()
        val liveUrl = binding.etRecruitLiveUrl.text.toString().trim()
        val intro = binding.etRecruitIntroduction.text.toString().trim()
        // Only the first empty field is reported, in the order name, phone, live URL, intro. For
        // example, with a blank name and phone only the name message appears. Since the values are
        // trimmed, a field holding only spaces counts as empty.
        when {
            name.isEmpty() -> {
                toast(getString(R.string.policy_recruit_name_required))
                return
            }
            phone.isEmpty() -> {
                toast(getString(R.string.policy_recruit_phone_required))
                return
            }
            liveUrl.isEmpty() -> {
                toast(getString(R.string.policy_recruit_live_url_required))
                return
            }
            intro.isEmpty() -> {
                toast(getString(R.string.policy_recruit_intro_required))
                return
            }
        }
        // This is reached only when all four fields are non-empty after trimming.
        viewModel.submit(name, phone, liveUrl, intro)
    }
}
