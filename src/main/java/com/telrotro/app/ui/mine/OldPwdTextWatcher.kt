/*
 * Shows a prompt on the old password field while it is empty.
 */
package com.telrotro.app.ui.mine

import android.app.Activity
import android.text.Editable
import android.text.TextWatcher
import com.telrotro.app.R
import com.telrotro.app.databinding.ActivityChangePasswordBinding

/**
 * 原密码输入监听：清空时提示输入原密码，有输入时收起提示。
 */
class OldPwdTextWatcher(
    private val binding: ActivityChangePasswordBinding,
    private val activity: Activity
) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit

    override fun afterTextChanged(s: Editable?) {
        // The text is not trimmed, so a field holding only spaces counts as filled and hides the
        // prompt.
        binding.pwdOld.showTips(s.isNullOrEmpty(), activity.getString(R.string.toast_enter_old_pwd))
    }
}
