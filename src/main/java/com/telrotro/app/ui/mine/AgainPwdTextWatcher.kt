/*
 * Warns while the repeated new password differs from the new password.
 */
package com.telrotro.app.ui.mine

import android.app.Activity
import android.text.Editable
import android.text.TextWatcher
import com.telrotro.app.R
import com.telrotro.app.databinding.ActivityChangePasswordBinding

/**
 * 再次输入新密码的监听：与新密码不一致时提示。
 */
class AgainPwdTextWatcher(
    private val binding: ActivityChangePasswordBinding,
    private val activity: Activity
) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit

    override fun afterTextChanged(s: Editable?) {
        // Only the repeat is trimmed. For example, a new password of "abc12345" and a repeat of
        // "abc1234" shows the tip, and an empty repeat hides it.
        val again = s?.toString()?.trim().orEmpty()
        binding.pwdAgain.showTips(
            again.isNotEmpty() && again != binding.pwdNew.getText(),
            activity.getString(R.string.login_error_pwd_mismatch)
        )
    }
}
