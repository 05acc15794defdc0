/*
 * Collects a real name and ID number. It checks the name and then the ID, showing a toast on the
 * first failure. On success it opens the verification status page and closes this form.
 */
package com.telrotro.app.ui.mine

import com.telrotro.app.R
import com.telrotro.app.databinding.ActivityRealNameVerificationBinding
import com.telrotro.app.vm.VerificationViewModel
import com.telrotro.shybase.base.ShyBaseActivity
import com.telrotro.shybase.utils.IdCardNumberRules
import com.telrotro.shybase.utils.click
import com.telrotro.shybase.utils.showToast
import com.telrotro.shybase.utils.startPage

/**
 * 实名认证表单：填写真实姓名与身份证号，提交后进入认证状态页。
 */
class RealNameVerificationActivity : ShyBaseActivity<VerificationViewModel, ActivityRealNameVerificationBinding>() {
    override fun ActivityRealNameVerificationBinding.initView() {
        immersiveTitle.tvTitleBarTitle.setText(R.string.real_name_verification_title)
        btnSubmit.click { submit() }
    }

    override fun initObserve() {
        viewModel.submitSuccess.observe(this) {
            showToast(getString(R.string.real_name_submit_success))
            // The form closes so back does not return to it after submitting.
            startPage(VerificationStatusActivity::class.java, isFinish = true)
        }
    }

    private fun submit() {
        val realName = binding.etRealName.text.toString().trim()
        val idNum = binding.etIdCard.text.toString().trim()
        if (realName.isEmpty()) {
            showToast(getString(R.string.real_name_error_name_empty))
            return
        }
        // Validity is checked on the trimmed input, but the normalized form is sent.
        if (!IdCardNumberRules.isValid(idNum)) {
            showToast(getString(R.string.real_name_error_id_invalid))
            return
        }
        viewModel.submit(realName, IdCardNumberRules.normalize(idNum))
    }
}
