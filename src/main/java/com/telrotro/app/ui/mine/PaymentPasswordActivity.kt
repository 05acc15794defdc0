/*
 * Lets the user create a six-digit payment password or, in modify mode, change it, with modify
 * mode adding an old-password row. Each password row is a DigitPasswordInput, whose EditText text
 * is mirrored into six square boxes. Submit checks the old, new and confirm entries in that order,
 * then checks that new and confirm match, and hands the passwords to the view model. The view
 * model's success LiveData shows a toast, sets RESULT_OK and finishes. The mode comes from the
 * intent extra that args writes, so callers should start this screen with that bundle.
 */
package com.telrotro.app.ui.mine

import android.app.Activity
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import com.telrotro.app.R
import com.telrotro.app.databinding.ActivityPaymentPasswordBinding
import com.telrotro.app.vm.PaymentPasswordViewModel
import com.telrotro.shybase.base.ShyBaseActivity
import com.telrotro.shybase.utils.click
import com.telrotro.shybase.utils.showToast
import org.json.JSONObject

class PaymentPasswordActivity : ShyBaseActivity<PaymentPasswordViewModel, ActivityPaymentPasswordBinding>() {

    companion object {
        const val EXTRA_IS_MODIFY = ""

        /**
         * Callers put this bundle into the launch intent's extras. Without it, isModifyMode reads
         * false and the screen opens in create mode.
         */
        fun args(isModify: Boolean): Bundle = Bundle().apply {
            putBoolean(EXTRA_IS_MODIFY, isModify)
        }

        private const val PASSWORD_LENGTH = 6
        private const val DIGIT_SPACING_DP = 6
    }

    /**
     * Read lazily on first use, which is initView, and kept for the activity's life.
     */
    private val isModifyMode: Boolean by lazy {
        intent.getBooleanExtra(EXTRA_IS_MODIFY, false)
    }

    /**
     * All three are assigned in initView before the submit click listener is attached, so
     * submitPaymentPassword never sees them uninitialized.
     */
    private lateinit var oldPasswordInput: DigitPasswordInput
    private lateinit var newPasswordInput: DigitPasswordInput
    private lateinit var confirmPasswordInput: DigitPasswordInput

    override fun initObserve() {
        viewModel.setPayPasswordSuccess.observe(this) { message ->
            val toastMsg = toastMessageFromApiString(message)
            val defaultMsg = if (isModifyMode) {
                getString(R.string.payment_password_modify_success)
            } else {
                getString(R.string.payment_password_set_success)
            }
            // A null or blank server message falls back to the text for the current mode. For
            // example, null in create mode shows the set-success string.
            showToast(toastMsg.ifBlank { defaultMsg })
            setResult(Activity.RESULT_OK)
            finish()
        }
    }

    /** 接口常把说明写在 JSON 字段里；若整串为 JSON 则只展示其中的说明字段，避免整段压进 Toast。 */
    private fun toastMessageFromApiString(raw: String?): String {
        // Null or blank input returns empty or blank text, which the caller's ifBlank then
        // replaces.
        if (raw.isNullOrBlank()) return raw.orEmpty()
        val trimmed = raw.trim()
        if (!trimmed.startsWith("")) return trimmed
        // Any JSON parse error returns the trimmed text. Otherwise the first key is tried, then
        // the second, and the whole string is used if both are empty.
        return runCatching {
            val obj = JSONObject(trimmed)
            obj.optString("", "").trim().ifEmpty { obj.optString("", "").trim().ifEmpty { trimmed } }
        }.getOrDefault(trimmed)
    }

    override fun ActivityPaymentPasswordBinding.initView() {
        immersiveTitle.tvTitleBarTitle.setText(
            if (isModifyMode) R.string.payment_password_modify_title else R.string.payment_password_set_title
        )

        rowOldPassword.visibility = if (isModifyMode) View.VISIBLE else View.GONE
        tvNewPasswordLabel.setText(
            if (isModifyMode) R.string.payment_password_new_label else R.string.payment_password_set_label
        )
        tvConfirmPasswordLabel.setText(
            if (isModifyMode) R.string.payment_password_new_confirm_label else R.string.payment_password_confirm_label
        )
        tvSubmit.setText(
            if (isModifyMode) R.string.payment_password_modify_action else R.string.payment_password_create_action
        )
        // These values are in dp and are converted to pixels by dp().
        rowNewPassword.setTopMargin(if (isModifyMode) 30 else 0)
        tvSubmit.setTopMargin(if (isModifyMode) 49 else 92)

        oldPasswordInput = DigitPasswordInput(llOldPasswordDigits, etOldPassword)
        newPasswordInput = DigitPasswordInput(llNewPasswordDigits, etNewPassword)
        confirmPasswordInput = DigitPasswordInput(llConfirmPasswordDigits, etConfirmPassword)

        tvSubmit.click { submitPaymentPassword() }

        // Modify mode starts on the old-password row, because that row is checked first on submit.
        val focusInput = if (isModifyMode) oldPasswordInput else newPasswordInput
        focusInput.focus()
    }

    private fun EditText.doAfterChanged(action: (String) -> Unit) {
        addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                action(s?.toString().orEmpty())
            }
        })
    }

    /**
     * Rounds to the nearest pixel. For example, 6 dp at density 2.75 gives 16.5 + 0.5 = 17 px.
     */
    private fun dp(value: Int): Int = (value * resources.displayMetrics.density + 0.5f).toInt()

    /**
     * Only LinearLayout parameters are changed; views with other parent types are left as they
     * are. Assigning layoutParams again asks for a new layout.
     */
    private fun LinearLayout.setTopMargin(dpValue: Int) {
        (layoutParams as? LinearLayout.LayoutParams)?.let { params ->
            params.topMargin = dp(dpValue)
            layoutParams = params
        }
    }

    private fun TextView.setTopMargin(dpValue: Int) {
        (layoutParams as? LinearLayout.LayoutParams)?.let { params ->
            params.topMargin = dp(dpValue)
            layoutParams = params
        }
    }

    private fun submitPaymentPassword() {
        val oldPassword = oldPasswordInput.password
        val newPassword = newPasswordInput.password
        val confirmPassword = confirmPasswordInput.password

        // Only the first failing check shows a toast and gets focus, so the user fixes one field
        // at a time.
        if (isModifyMode && oldPassword.length != PASSWORD_LENGTH) {
            showToast(getString(R.string.payment_password_enter_old))
            oldPasswordInput.focus()
            return
        }
        if (newPassword.length != PASSWORD_LENGTH) {
            showToast(getString(R.string.payment_password_enter_new))
            newPasswordInput.focus()
            return
        }
        if (confirmPassword.length != PASSWORD_LENGTH) {
            showToast(getString(R.string.payment_password_enter_confirm))
            confirmPasswordInput.focus()
            return
        }
        if (newPassword != confirmPassword) {
            showToast(getString(R.string.payment_password_mismatch))
            confirmPasswordInput.focus()
            return
        }

        // Create mode has no old-password row, so a constant is sent in place of its contents.
        viewModel.setPayPassword(if (!isModifyMode) "" else oldPassword, newPassword)
    }

    /**
     * Declared inner so it can use the activity's dp, drawables and system services.
     */
    private inner class DigitPasswordInput(
        private val digitContainer: LinearLayout,
        private val editText: EditText,
    ) {
        private val digitViews = mutableListOf<TextView>()

        init {
            repeat(PASSWORD_LENGTH) { index ->
                val digitView = TextView(this@PaymentPasswordActivity).apply {
                    // These 46 dp boxes are temporary and are resized once the container width is
                    // known.
                    layoutParams = LinearLayout.LayoutParams(dp(46), dp(46)).apply {
                        if (index > 0) marginStart = dp(DIGIT_SPACING_DP)
                    }
                    background = getDrawable(R.drawable.bg_payment_password_digit_box)
                    gravity = Gravity.CENTER
                    setTextColor(android.graphics.Color.BLACK)
                    textSize = 18f
                }
                digitContainer.addView(digitView)
                digitViews.add(digitView)
            }

            // Posted so the container has been measured. For example, a width of 330 px at density
            // 2 gives (330 − 5 × 12) / 6 = 45 px per box.
            digitContainer.post { applyEqualDigitSize() }

            digitContainer.click { focus() }
            // Every text change redraws all the boxes, including deletions.
            editText.doAfterChanged { updateDigits(it) }
        }

        /** 总宽 = 6 个格子之和 + 5 个格子间距，格子等边 */
        private fun applyEqualDigitSize() {
            val spacingTotal = dp(DIGIT_SPACING_DP) * (PASSWORD_LENGTH - 1)
            // A container narrower than the total spacing, such as width 0, still yields 1 px
            // boxes instead of zero or negative sizes.
            val digitSize = ((digitContainer.width - spacingTotal) / PASSWORD_LENGTH).coerceAtLeast(1)
            digitViews.forEachIndexed { index, view ->
                view.layoutParams = LinearLayout.LayoutParams(digitSize, digitSize).apply {
                    if (index > 0) marginStart = dp(DIGIT_SPACING_DP)
                }
            }
        }

        private fun updateDigits(text: String) {
            // A box's text depends only on whether its index is below the input length. For
            // example, 3 typed characters mark boxes 0 to 2.
            digitViews.forEachIndexed { index, view ->
                view.text = if (index < text.length) "" else ""
            }
        }

        /**
         * The keyboard request is posted so that it runs after the focus change has taken effect.
         */
        fun focus() {
            editText.requestFocus()
            editText.post {
                val imm = getSystemService("") as InputMethodManager
                imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT)
            }
        }

        /**
         * Read straight from the EditText with no length limit here. The length checks in
         * submitPaymentPassword are what enforce six characters.
         */
        val password: String
            get() = editText.text?.toString().orEmpty()
    }
}
