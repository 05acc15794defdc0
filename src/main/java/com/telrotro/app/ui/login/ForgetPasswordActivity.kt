/*
 * Resets a forgotten password in three steps: the phone number finds a security question, the
 * answer is checked, then a new password is set. The step field says what the single next button
 * submits. submitStep validates the current step's input and calls the view model. Every success
 * arrives through loginSuccess, and onStepSuccess reads it according to the step that is still
 * current. userID from the first step and answer from the second are both carried into the final
 * reset call, so the steps must run in this order.
 */
package com.telrotro.app.ui.login

import com.telrotro.app.R
import com.telrotro.app.bean.FindQuestionBean
import com.telrotro.app.databinding.ActivityForgetPasswordBinding
import com.telrotro.app.vm.LoginVM
import com.telrotro.shybase.base.ShyBaseActivity
import com.telrotro.shybase.utils.click
import com.telrotro.shybase.utils.gone
import com.telrotro.shybase.utils.showToast
import com.telrotro.shybase.utils.visible
import com.telrotro.shybase.utils.VerifyUtils
import io.openim.android.ouicore.utils.RegexValid

/**
 * 找回密码（密保问题）：手机号查密保问题 → 校验答案 → 设置新密码。
 */
class ForgetPasswordActivity : ShyBaseActivity<LoginVM, ActivityForgetPasswordBinding>() {

    /** 当前步骤：输入手机号 / 回答密保问题 / 设置新密码 */
    private var step = STEP_PHONE
    /**
     * Set only from the phone step's result and sent with both the answer check and the reset.
     */
    private var userID: String? = null
    /**
     * Holds the last submitted answer, even one the server rejected, until the next submit
     * replaces it.
     */
    private var answer: String? = null

    /**
     * One success stream serves all three steps, so onStepSuccess branches on step rather than on
     * the data.
     */
    override fun initObserve() {
        viewModel.loginSuccess.observe(this) { data ->
            onStepSuccess(data)
        }
        // Blank error messages are dropped instead of showing an empty toast.
        viewModel.loginError.observe(this) { msg ->
            if (!msg.isNullOrBlank()) showToast(msg)
        }
    }

    override fun onInitView(binding: ActivityForgetPasswordBinding) {
        binding.immersiveTitle.tvTitleBarTitle.setText(R.string.forget_password_title)
        binding.immersiveTitle.ivTitleBarLeft.click { finish() }
        showStep(STEP_PHONE)
        binding.btnNext.click { submitStep() }
    }

    private fun submitStep() {
        when (step) {
            STEP_PHONE -> {
                // Phone and answer are trimmed before use, but the passwords are compared exactly
                // as typed.
                val phone = binding.phoneInputField.getText().trim()
                if (!RegexValid.isValidPhoneNumber(phone)) {
                    binding.phoneInputField.showError(getString(io.openim.android.ouicore.R.string.valid_phone_num))
                    return
                }
                // The step advances only when loginSuccess delivers a result, never on this call
                // alone.
                viewModel.findByPhone(phone)
            }
            STEP_ANSWER -> {
                val input = binding.answerInputField.getText().trim()
                if (input.isEmpty()) {
                    binding.answerInputField.showError(getString(R.string.forget_password_answer_empty))
                    return
                }
                // Stored before the check so the reset step can resend the same answer.
                answer = input
                viewModel.verifyAnswer(userID, input)
            }
            else -> {
                val password = binding.pwdInputField.getText()
                if (password.isEmpty()) {
                    binding.pwdInputField.showError(getString(R.string.login_error_pwd_empty))
                    return
                }
                if (!VerifyUtils.isPwd(password, this)) {
                    binding.pwdInputField.showError(getString(R.string.password_rule_mixed_8_20))
                    return
                }
                if (password != binding.pwdConfirmInputField.getText()) {
                    binding.pwdConfirmInputField.showError(getString(R.string.login_error_pwd_mismatch))
                    return
                }
                viewModel.resetPasswordByForget(password, userID, answer)
            }
        }
    }

    private fun onStepSuccess(data: Any?) {
        when (step) {
            STEP_PHONE -> {
                // Data of any other type leaves the page on the phone step with no message.
                val bean = data as? FindQuestionBean ?: return
                userID = bean.userID
                binding.tvQuestion.text = bean.question.orEmpty()
                showStep(STEP_ANSWER)
            }
            STEP_ANSWER -> showStep(STEP_RESET)
            else -> {
                showToast(getString(R.string.forget_password_reset_success))
                finish()
            }
        }
    }

    private fun showStep(newStep: Int) {
        step = newStep
        // The phone field is locked once past the first step, so it cannot drift from the userID
        // already found.
        binding.phoneInputField.isEnabled = newStep == STEP_PHONE
        // The question stays on screen during the reset step, because any step from STEP_ANSWER up
        // shows it.
        if (newStep >= STEP_ANSWER) binding.llQuestion.visible() else binding.llQuestion.gone()
        if (newStep == STEP_RESET) binding.llReset.visible() else binding.llReset.gone()
        binding.btnNext.setText(
            if (newStep == STEP_RESET) R.string.forget_password_submit else R.string.forget_password_next
        )
    }

    companion object {
        private const val STEP_PHONE = 0
        private const val STEP_ANSWER = 1
        private const val STEP_RESET = 2
    }
}
