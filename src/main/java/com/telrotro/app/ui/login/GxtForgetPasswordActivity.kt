/*
 * Resets a forgotten password in one form that checks phone, real name, ID number, new password
 * and an image captcha. A captcha is fetched on open and on each tap of the image or the change
 * link. Its id is kept in captchaID and sent back with the answer. loginSuccess carries both
 * captcha results and the reset result, which are told apart by whether the data is a
 * CaptchaPayload.
 */
package com.telrotro.app.ui.login

import com.telrotro.app.R
import com.telrotro.app.bean.CaptchaPayload
import com.telrotro.app.databinding.ActivityForgetPasswordGxtBinding
import com.telrotro.app.vm.LoginVM
import com.telrotro.shybase.base.ShyBaseActivity
import com.telrotro.shybase.utils.IdCardNumberRules
import com.telrotro.shybase.utils.click
import com.telrotro.shybase.utils.showToast
import com.telrotro.shybase.utils.VerifyUtils
import io.openim.android.ouicore.utils.GlideUtils
import io.openim.android.ouicore.utils.RegexValid

/**
 * 找回密码（手机号 + 真实姓名 + 身份证号 + 图形验证码）：校验通过后直接重置为新密码。
 */
class GxtForgetPasswordActivity : ShyBaseActivity<LoginVM, ActivityForgetPasswordGxtBinding>() {

    /**
     * Stays empty until a captcha with an image arrives, and is replaced by each new one.
     */
    private var captchaID = ""

    override fun initObserve() {
        viewModel.loginSuccess.observe(this) { data ->
            if (data is CaptchaPayload) {
                // A payload without an image is ignored, keeping the previous id and picture.
                if (!data.img.isNullOrEmpty()) {
                    captchaID = data.id ?: ""
                    GlideUtils.loadBase64WithGlide(data.img ?: "", binding.captchaIv)
                    // The old answer is cleared because it belongs to the replaced picture.
                    binding.codeInputField.setText("")
                }
            } else {
                // Any success that is not a captcha is taken as a completed reset.
                showToast(getString(R.string.forget_password_reset_success))
                finish()
            }
        }
        viewModel.loginError.observe(this) { msg ->
            if (!msg.isNullOrBlank()) showToast(msg)
        }
    }

    override fun onInitView(binding: ActivityForgetPasswordGxtBinding) {
        binding.immersiveTitle.tvTitleBarTitle.setText(R.string.forget_password_title)
        binding.immersiveTitle.ivTitleBarLeft.click { finish() }
        binding.tvCodeChange.click { viewModel.getCaptcha() }
        binding.captchaIv.click { viewModel.getCaptcha() }
        binding.btnSubmit.click { submit() }
        viewModel.getCaptcha()
    }

    private fun submit() {
        val phone = binding.phoneInputField.getText().trim()
        val realName = binding.realNameInputField.getText().trim()
        val idNum = binding.idNumInputField.getText().trim()
        val password = binding.pwdInputField.getText()
        val confirmPassword = binding.pwdConfirmInputField.getText()
        val code = binding.codeInputField.getText().trim()
        // Fields are checked top to bottom, and the first failure marks its own field and stops.
        // For example, a valid phone with an empty name never reaches the ID check.
        if (!RegexValid.isValidPhoneNumber(phone)) {
            binding.phoneInputField.showError(getString(io.openim.android.ouicore.R.string.valid_phone_num))
            return
        }
        if (realName.isEmpty()) {
            binding.realNameInputField.showError(getString(R.string.login_error_real_name_empty))
            return
        }
        // Validity is checked on the trimmed input, but the normalized form is what gets sent.
        if (!IdCardNumberRules.isValid(idNum)) {
            binding.idNumInputField.showError(getString(R.string.forget_password_id_num_invalid))
            return
        }
        if (password.isEmpty()) {
            binding.pwdInputField.showError(getString(R.string.login_error_pwd_empty))
            return
        }
        if (!VerifyUtils.isPwd(password, this)) {
            binding.pwdInputField.showError(getString(R.string.password_rule_mixed_8_20))
            return
        }
        if (password != confirmPassword) {
            binding.pwdConfirmInputField.showError(getString(R.string.login_error_pwd_mismatch))
            return
        }
        if (code.isEmpty()) {
            binding.codeInputField.showError(getString(R.string.login_error_captcha_empty))
            return
        }
        viewModel.resetPasswordByForgetV2(
            phone,
            realName,
            IdCardNumberRules.normalize(idNum),
            password,
            confirmPassword,
            code,
            captchaID,
        )
    }
}
