/*
 * Lets the user change their password. On confirm, the three password fields are checked in a
 * fixed order, and only input that passes every check reaches the view model's modifyPassword. The
 * text from modifySuccess may be a JSON string, so it is unpacked before it is toasted. Text
 * watchers on the old and repeat fields get the binding and this activity. A boolean resource
 * decides whether the recover-password row is shown, and the underlined link opens
 * ForgetPasswordActivity.
 */
package com.telrotro.app.ui.mine

import android.graphics.Paint
import android.view.View
import com.telrotro.app.R
import com.telrotro.app.databinding.ActivityChangePasswordBinding
import com.telrotro.app.ui.login.ForgetPasswordActivity
import com.telrotro.app.vm.ChangePasswordViewModel
import com.telrotro.shybase.base.ShyBaseActivity
import com.telrotro.shybase.utils.click
import com.telrotro.shybase.utils.showToast
import com.telrotro.shybase.utils.startPage
import com.telrotro.shybase.utils.VerifyUtils
import org.json.JSONObject

class ChangePasswordActivity : ShyBaseActivity<ChangePasswordViewModel, ActivityChangePasswordBinding>() {

    /** 后端可能返回字符串形式的 JSON，此处从中取出提示文本，解析失败时原样返回 */
    private fun toastMessageFromApiString(raw: String?): String {
        val key = ""
        // Null or blank input is returned unchanged, except that null becomes an empty string.
        if (raw == null || raw.isBlank()) {
            return raw ?: ""
        }
        val compact = raw.trim()
        if (!compact.startsWith("")) {
            return compact
        }
        return try {
            val o = JSONObject(compact)
            val fromMsg =
                if (o.has(key) && !o.isNull(key)) {
                    // A field value that is not a string is turned into text with toString, then
                    // trimmed.
                    val v = o.get(key)
                    (v as? String ?: v.toString()).trim()
                } else {
                    ""
                }
            // The result is chosen in order: the first field's text, then a second optString
            // lookup, then the trimmed input. Since compact is non-blank, the result here is never
            // empty.
            fromMsg.ifEmpty {
                o.optString("", "").trim().ifEmpty { compact }
            }
        } catch (e: Throwable) {
            compact
        }
    }

    override fun initObserve() {
        viewModel.modifySuccess.observe(this) {
            showToast(toastMessageFromApiString(it))
        }
    }

    override fun onInitView(binding: ActivityChangePasswordBinding) {
        binding.immersiveTitle.tvTitleBarTitle.setText(R.string.change_password_title)
        binding.pwdOld.setHint(getString(R.string.pwd_hint_old))
        binding.pwdNew.setHint(getString(R.string.pwd_hint_new))
        binding.pwdAgain.setHint(getString(R.string.pwd_hint_new_again))
        binding.pwdOld.pwdView.addTextChangedListener(OldPwdTextWatcher(binding, this))
        binding.pwdAgain.pwdView.addTextChangedListener(AgainPwdTextWatcher(binding, this))
        binding.tvFind.paint.setFlags(Paint.UNDERLINE_TEXT_FLAG)
        binding.tvFind.paint.setAntiAlias(true)
        binding.tvFind.click {
            startPage(this@ChangePasswordActivity, ForgetPasswordActivity::class.java)
        }
        // The row's visibility comes from a resource, so it can differ between resource
        // configurations without code changes.
        val showForgotPwdRecoverRow =
            resources.getBoolean(io.openim.android.ouicore.R.bool.config_change_password_show_recover_link)
        binding.rowRecoverPassword.visibility =
            if (showForgotPwdRecoverRow) View.VISIBLE else View.GONE

        binding.tvSure.click {

            // The checks below stop at the first failure and show a single toast. The order is:
            // old empty, new empty, repeat empty, new and repeat differ, then the VerifyUtils
            // rule. For example, an empty old field and mismatched new fields show only the
            // old-password toast.
            val oldPass = binding.pwdOld.getText()
            val newPass = binding.pwdNew.getText()
            val newPassAgain = binding.pwdAgain.getText()
            if (oldPass.isEmpty()) {
                showToast(getString(R.string.toast_enter_old_pwd))
                return@click
            }
            if (newPass.isEmpty()) {
                showToast(getString(R.string.toast_enter_new_pwd))
                return@click
            }
            if (newPassAgain.isEmpty()) {
                showToast(getString(R.string.toast_enter_new_pwd_again))
                return@click
            }
            if (newPassAgain != newPass) {
                showToast(getString(R.string.login_error_pwd_mismatch))
                return@click
            }
            if (!VerifyUtils.isPwd(newPass, this@ChangePasswordActivity)) {
                showToast(getString(R.string.pwd_rule_mix))
                return@click
            }
            // The fields are read again here. The repeat field was just checked to equal the new
            // one, so its text is passed as the new password.
            viewModel.modifyPassword(binding.pwdOld.getText(), binding.pwdAgain.getText())
        }
    }
}
