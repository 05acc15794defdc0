/*
 * Drives a combined login and registration screen in which the isLogin flag, switched by the two
 * tabs, decides which form fields, the forgot-password link and the image captcha row are shown,
 * and whether submit runs login() or register(). Both paths check the fields locally, show an
 * error on the first field that fails and stop there, and otherwise hand the values to LoginVM.
 * Results come back through LiveData observed in initObserve. A captcha is fetched on entry and on
 * tab changes, and its id is kept in captchaID so the next submit can send it with the typed code.
 * On a navigate signal the remember-account choice is applied before routing away and finishing.
 */
package com.telrotro.app.ui.login

import android.content.Intent
import android.content.res.Configuration
import android.graphics.Paint
import android.graphics.Rect
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import apkmanager.stringen.v1.StringLookup
import com.alibaba.android.arouter.launcher.ARouter
import com.telrotro.app.R
import com.telrotro.app.ShyApplication
import com.telrotro.app.bean.CaptchaPayload
import com.telrotro.app.databinding.ActivityLoginBinding
import com.telrotro.app.session.LoginSessionRegistry
import com.telrotro.app.ui.mine.ImLogViewerActivity
import com.telrotro.app.vm.LoginVM
import com.telrotro.shybase.base.ShyBaseActivity
import com.telrotro.shybase.config.AppConfigManager
import com.telrotro.shybase.utils.RegisterNameRules
import com.telrotro.shybase.utils.VerifyUtils
import com.telrotro.shybase.utils.gone
import com.telrotro.shybase.utils.visible
import com.telrotro.shybase.utils.visibleOrGone
import io.openim.android.ouicore.ex.toast
import io.openim.android.ouicore.utils.GlideUtils
import io.openim.android.ouicore.utils.OnDedrepClickListener
import io.openim.android.ouicore.utils.RegexValid
import io.openim.android.ouicore.utils.XLog
import io.openim.android.ouicore.widget.ImmersiveTitleBarHelper
import kotlinx.coroutines.launch
import org.json.JSONException
import org.json.JSONObject

/**
 * 登录页面 Activity
 */
class LoginActivity : ShyBaseActivity<LoginVM, ActivityLoginBinding>() {
    
    
    companion object {
        const val FORM_LOGIN = ""
        const val IS_REGISTER = ""
    }
    
    private var isVCLogin = false
    /**
     * Built from the binding in onInitView and null before that, which is why every use goes
     * through a safe call.
     */
    private var loginActions: LoginActionsHolder? = null
    private val countdown = 60
    /**
     * True while the login tab is selected, and the starting state. It is read by submit, the
     * captcha and forgot-password visibility rules, and, negated, by the navigation extra in
     * onLoginNavigate.
     */
    private var isLogin = true
    /**
     * Id of the captcha image last loaded, empty until a payload arrives. It is sent with every
     * login, but with register only when the register captcha is enabled.
     */
    var captchaID = ""

    
    /**
     * Bugly and ARouter are set up synchronously, so later ARouter navigation has a router to use.
     * Net and IM SDK setup runs in lifecycleScope and so does not block creation. The registry is
     * cleared before the new view model is stored, so no earlier session's state stays attached to
     * it.
     */
    override fun onCreateAfterSuper(savedInstanceState: Bundle?) {
        val app = application as ShyApplication
        app.ensureBuglyInitialized()
        app.ensureARouterInitialized()
        LoginSessionRegistry.clear()
        LoginSessionRegistry.loginVm = viewModel
        lifecycleScope.launch {
            app.ensureNetAndImSdkInitializedAsync()
        }
    }

    /**
     * isFinishing is false when the activity is only being recreated, so the registry, and the
     * view model it holds, survives that case and is cleared only on a real exit.
     */
    override fun onDestroy() {
        if (isFinishing) {
            LoginSessionRegistry.clear()
        }
        super.onDestroy()
    }

    /**
     * A null error message becomes empty and is then dropped by onLoginError. The diagnostic entry
     * is shown only for an exact true, so a null value hides it.
     */
    override fun initObserve() {
        viewModel.loginNavigate.observe(this) {
            onLoginNavigate()
        }
        viewModel.loginError.observe(this) { msg ->
            onLoginError(msg.orEmpty())
        }
        viewModel.loginSuccess.observe(this) { data ->
            onLoginSuccess(data)
        }
        viewModel.diagnosticLogsVisible.observe(this) { showEntry ->
            loginActions?.diagnosticLogsTv?.visibleOrGone(showEntry == true)
        }
    }

    /**
     * Credentials are persisted first, while the form views still hold what was typed. The route
     * gets two boolean extras: the first is !isLogin, so it is true after a registration and false
     * after a login; the second is always true.
     */
    private fun onLoginNavigate() {
        println(StringLookup._se_v1("").intern() + isLogin)
        persistCredentials()
        ARouter.getInstance().build(StringLookup._se_v1("").intern())
            .withBoolean(StringLookup._se_v1("").intern(), !isLogin)
            .withBoolean(StringLookup._se_v1("").intern(), true)
            .navigation()
        finish()
    }

    /**
     * Blank messages, including those coming from null, produce no toast; any other message is
     * shown with duration 0.
     */
    private fun onLoginError(msg: String) {
        if (msg.isBlank()) return
        toast(msg, 0)
    }

    /**
     * Accepts two shapes. A CaptchaPayload is used only when img is non-empty: the id defaults to
     * empty and the code field is cleared so a stale answer is not resubmitted. A String is parsed
     * as JSON and used only when the image key is present; there the code field is left as it is.
     */
    private fun onLoginSuccess(data: Any?) {
        println(StringLookup._se_v1("").intern() + data)
        if (data is CaptchaPayload) {
            if (!data.img.isNullOrEmpty()) {
                val base64 = data.img ?: ""
                captchaID = data.id ?: ""
                GlideUtils.loadBase64WithGlide(base64, binding.loginContent.captchaIv)
                binding.loginContent.codeInputField.getEditText()?.setText("")
            }
        } else if (data is String) {
            // 如果是 String，尝试解析为 JSON（兼容处理）
            try {
                val captchaData = JSONObject(data)
                val captchaIdKey = StringLookup._se_v1("").intern()
                val captchaImgBase64Key = StringLookup._se_v1("").intern()
                if (captchaData.has(captchaImgBase64Key)) {
                    // The id is assigned before the image loads. If the id key is missing,
                    // getString throws JSONException, which is caught and logged, so captchaID
                    // keeps its previous value and no image is loaded.
                    captchaID = captchaData.getString(captchaIdKey)
                    val base64 = captchaData.getString(captchaImgBase64Key)
                    GlideUtils.loadBase64WithGlide(base64, binding.loginContent.captchaIv)
                }
            } catch (e: JSONException) {
                XLog.e(e)
            }
        }
    }

    /**
     * Trimmed account text, or empty when the field returns null. Both login and register validate
     * this value.
     */
    private fun usernamePhone(): String = binding.loginContent.usernameInputField.getText().orEmpty().trim()

    private fun isRememberAccountFeatureEnabled(): Boolean =
        resources.getBoolean(com.telrotro.app.R.bool.feature_login_remember_account)

    /**
     * Does nothing unless the build flag is on. A checked box saves the trimmed account and the
     * untrimmed password. An unchecked box wipes the store, so unticking and then signing in
     * forgets values saved earlier.
     */
    private fun persistCredentials() {
        if (!isRememberAccountFeatureEnabled()) return
        val account = binding.loginContent.usernameInputField.getText().orEmpty().trim()
        val password = binding.loginContent.pwdInputField.getText().orEmpty()
        if (binding.loginContent.rememberAccountCb.isChecked) {
            LoginCredentialStore.save(account, password)
        } else {
            LoginCredentialStore.clearCredentials()
        }
    }

    /**
     * 忘记密码入口：注册 Tab 隐藏；登录 Tab 按构建开关展示。
     */
    private fun applyForgotPasswordVisibility() {
        if (!isLogin) {
            loginActions?.forgotPasswordTv?.gone()
            return
        }
        // On the login tab, either of the two boolean resources being true is enough to show the
        // link.
        val showEntry = resources.getBoolean(R.bool.feature_login_forgot_password_entry) ||
            resources.getBoolean(io.openim.android.ouicore.R.bool.config_change_password_show_recover_link)
        loginActions?.forgotPasswordTv?.visibleOrGone(showEntry)
    }

    /** 注册时是否需要图形验证码（由 [AppConfigManager] 决定）。 */
    private fun isRegisterCaptchaEnabled(): Boolean = AppConfigManager.isRegisterCaptchaEnabled()

    /** 图形验证码行：登录始终展示；注册按 [isRegisterCaptchaEnabled] 切换。 */
    private fun applyCaptchaVisibility() {
        // The login tab always shows the captcha, which matches login() always requiring a code.
        // The register tab shows it only when the config enables it, and the row and the input are
        // toggled together.
        val showCaptcha = isLogin || isRegisterCaptchaEnabled()
        binding.loginContent.llCode.visibleOrGone(showCaptcha)
        binding.loginContent.codeInputField.visibleOrGone(showCaptcha)
    }


    /**
     * The checkbox is restored before the fields, and the fields are left untouched when remember
     * is off. Only non-empty saved values overwrite the inputs, so an empty saved password leaves
     * the field as it is.
     */
    private fun restoreSavedCredentials() {
        if (!isRememberAccountFeatureEnabled()) return
        val remember = LoginCredentialStore.isRememberEnabled()
        binding.loginContent.rememberAccountCb.isChecked = remember
        if (!remember) return
        val (savedAccount, savedPassword) = LoginCredentialStore.load()
        if (!savedAccount.isNullOrEmpty()) {
            binding.loginContent.usernameInputField.setText(savedAccount)
        }
        if (!savedPassword.isNullOrEmpty()) {
            binding.loginContent.pwdInputField.setText(savedPassword)
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
    }
    
    /**
     * loginActions must be assigned before click, applyForgotPasswordVisibility and
     * setupDiagnosticLogsEntry, because all three read it. Saved credentials are restored before
     * the captcha row is set up and the first captcha is requested.
     */
    override fun onInitView(binding: ActivityLoginBinding) {
        ImmersiveTitleBarHelper.applyActivityImmersionBar(this, null)
        loginActions = LoginActionsHolder.from(binding)
        viewModel.isPhone = true
        setupSoftInputListeners(binding)
        click(binding)
        applyForgotPasswordVisibility()
        applyRememberAccountVisibility()
        LoginDebugHostUi.setup(this)
        setupCustomerServiceEntry(binding)
        setupDiagnosticLogsEntry()
        restoreSavedCredentials()
        applyCaptchaVisibility()
        // 进入登录页时拉取验证码
        viewModel.getCaptcha()
    }

    private fun applyRememberAccountVisibility() {
        binding.loginContent.rememberAccountCb.visibleOrGone(isRememberAccountFeatureEnabled())
    }
    
    

    /**
     * Underlines the entry and opens the IM log viewer through OnDedrepClickListener's click
     * callback. Whether the entry is visible is left to the diagnosticLogsVisible observer.
     */
    private fun setupDiagnosticLogsEntry() {
        loginActions?.diagnosticLogsTv?.apply {
            paintFlags = paintFlags or Paint.UNDERLINE_TEXT_FLAG
            setOnClickListener(object : OnDedrepClickListener() {
                override fun click(v: View) {
                    startActivity(Intent(this@LoginActivity, ImLogViewerActivity::class.java))
                }
            })
        }
    }

    /**
     * 设置软键盘监听，实现软键盘弹起时自动滚动到输入框
     */
    private fun setupSoftInputListeners(binding: ActivityLoginBinding) {
        // One listener is shared by all five inputs. Scrolling happens only on focus gain and runs
        // 100 ms later on a Handler tied to the current thread's looper. A null view is skipped.
        val focusListener = View.OnFocusChangeListener { v, hasFocus ->
            if (hasFocus) {
                // 延迟执行以确保软键盘已经完全弹起
                Handler().postDelayed({
                    val rect = Rect()
                    v?.getHitRect(rect)
                    println(StringLookup._se_v1("").intern() + rect)
                    // 扩大区域边距，避免精确边界问题
                    rect.inset(-20, -50)
                    v?.let {
                        // Passing true asks the scroll view to jump at once instead of animating.
                        binding.scrollView.requestChildRectangleOnScreen(it, rect, true)
                    }

                }, 100) // 延迟 100ms 确保软键盘完全弹起
            }
        }
        
        // 为所有输入框添加焦点监听器（输入框为 FormInputField，监听设在内层 EditText 上）
        binding.loginContent.usernameInputField.getEditText()?.onFocusChangeListener = focusListener
        binding.loginContent.pwdInputField.getEditText()?.onFocusChangeListener = focusListener
        binding.loginContent.pwdConfirmInputField.getEditText()?.onFocusChangeListener = focusListener
        binding.loginContent.inviteInputField.getEditText()?.onFocusChangeListener = focusListener
        binding.loginContent.codeInputField.getEditText()?.onFocusChangeListener = focusListener
        
        // 给 ScrollView 设置点击事件，用于收起软键盘
        binding.scrollView.setOnClickListener {
            // Tapping the scroll view's own area, outside any input, hides the soft keyboard.
            hideKeyboard(binding)
        }
    }

    /**
     * Only ACTION_DOWN is checked. The raw screen coordinates are compared with the focused
     * EditText's global visible rect, so a press outside that field clears its focus and hides the
     * keyboard. The event is always passed on to super, so the touched view still receives it.
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        // 按下时点在当前输入框之外则收起键盘并让 EditText 失焦
        if (ev.action == MotionEvent.ACTION_DOWN) {
            val currentFocus = currentFocus
            if (currentFocus is EditText) {
                val outRect = Rect()
                currentFocus.getGlobalVisibleRect(outRect)
                if (!outRect.contains(ev.rawX.toInt(), ev.rawY.toInt())) {
                    currentFocus.clearFocus()
                    hideKeyboard(binding)
                }
            }
        }
        return super.dispatchTouchEvent(ev)
    }

    /**
     * The two tab listeners mirror each other in text, fields, background, colors and underline
     * drawable. The login tab refetches the captcha every time it is tapped; the register tab
     * refetches only when the register captcha is enabled.
     */
    private fun click(binding: ActivityLoginBinding) {
        binding.loginContent.loginTv.setOnClickListener(object : OnDedrepClickListener() {
            override fun click(v: View) {
                isLogin = true
                loginActions?.submit?.text = getString(io.openim.android.ouicore.R.string.login)
                binding.loginContent.pwdConfirmInputField.gone()
                // 登录 Tab 隐藏昵称/邀请码
                binding.loginContent.nicknameInputField.gone()
                binding.loginContent.inviteInputField.gone()
                binding.loginContent.rlFormLayout.setBackgroundResource(R.drawable.login_left_bg)
                binding.loginContent.loginTv.setTextColor(ContextCompat.getColor(this@LoginActivity, io.openim.android.ouicore.R.color.brand_primary))
                binding.loginContent.registerTv.setTextColor(ContextCompat.getColor(this@LoginActivity, R.color.login_register_tab_unselected_text))

                binding.loginContent.loginTv.setCompoundDrawablesWithIntrinsicBounds(
                    null, null, null, getDrawable(R.drawable.login_rect_bg)
                )
                binding.loginContent.registerTv.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
                applyForgotPasswordVisibility()
                applyCaptchaVisibility()
                viewModel.getCaptcha()

            }
        })
        binding.loginContent.registerTv.setOnClickListener(object : OnDedrepClickListener() {
            override fun click(v: View) {
                isLogin = false
                loginActions?.submit?.text = getString(io.openim.android.ouicore.R.string.register)
                binding.loginContent.pwdConfirmInputField.visible()
                binding.loginContent.nicknameInputField.visible()
                // The invite field is shown only when this build flag is on, and register() reads
                // the same flag to decide whether the field is required.
                binding.loginContent.inviteInputField.visibleOrGone(resources.getBoolean(R.bool.feature_register_require_invite_code))
                binding.loginContent.rlFormLayout.setBackgroundResource(R.drawable.login_right_bg)
                binding.loginContent.registerTv.setTextColor(ContextCompat.getColor(this@LoginActivity, io.openim.android.ouicore.R.color.brand_primary))
                binding.loginContent.loginTv.setTextColor(ContextCompat.getColor(this@LoginActivity, R.color.login_register_tab_unselected_text))
                binding.loginContent.loginTv.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
                binding.loginContent.registerTv.setCompoundDrawablesWithIntrinsicBounds(
                    null, null, null, getDrawable(R.drawable.login_rect_bg)
                )
                applyForgotPasswordVisibility()
                applyCaptchaVisibility()
                if (isRegisterCaptchaEnabled()) {
                    viewModel.getCaptcha()
                }

            }
        })
        // Submit dispatches on the current tab, using whatever the fields hold at that moment.
        loginActions?.submit?.setOnClickListener {
            if (isLogin) {
                login()
            } else {
                register()
            }
        }
        loginActions?.forgotPasswordTv?.setOnClickListener {
            // 按构建开关 feature_forget_password_gxt_style 选择找回密码页面
            val target = if (resources.getBoolean(R.bool.feature_forget_password_gxt_style)) {
                GxtForgetPasswordActivity::class.java
            } else {
                ForgetPasswordActivity::class.java
            }
            startActivity(Intent(this@LoginActivity, target))
        }
        // Manually replaces the captcha; the result comes back through onLoginSuccess.
        binding.loginContent.tvCodeChange.setOnClickListener {
            viewModel.getCaptcha()
        }
    }

    /**
     * Checks run in order: phone format, then a non-empty password, then a non-empty captcha code.
     * The first failure shows its error and stops. The password is checked only for emptiness
     * here, not against the password rule.
     */
    private fun login() {
        val binding = this.binding
        val contentBinding = binding.loginContent
        val account = usernamePhone()
        if (!RegexValid.isValidPhoneNumber(account)) {
            contentBinding.usernameInputField.showError(getString(io.openim.android.ouicore.R.string.valid_phone_num))
            return
        } else if (TextUtils.isEmpty(contentBinding.pwdInputField.getText())) {
            contentBinding.pwdInputField.showError(getString(R.string.login_error_pwd_empty))
            return
        } else if (TextUtils.isEmpty(contentBinding.codeInputField.getText())) {
            contentBinding.codeInputField.showError(getString(R.string.login_error_captcha_empty))
            return
        } else {
            viewModel.login(
                account,
                contentBinding.pwdInputField.getText(),
                this.captchaID,
                contentBinding.codeInputField.getText()
            )
        }
    }

    /**
     * Checks run in order: phone format, non-empty password, password rule, confirmation match,
     * non-empty name, the optional Han-only name rule, the optional invite code and the optional
     * captcha. Only the first failure is shown.
     */
    private fun register() {
        val binding = this.binding
        val contentBinding = binding.loginContent
        val account = usernamePhone()
        val displayName = contentBinding.nicknameInputField.getText().orEmpty().trim()
        val inviteRequired = resources.getBoolean(R.bool.feature_register_require_invite_code)
        val invitationCode = contentBinding.inviteInputField.getText().orEmpty().trim()
        val imageCaptchaEnabled = isRegisterCaptchaEnabled()
        
        if (!RegexValid.isValidPhoneNumber(account)) {
            contentBinding.usernameInputField.showError(getString(io.openim.android.ouicore.R.string.valid_phone_num))
            return
        }
        if (TextUtils.isEmpty(contentBinding.pwdInputField.getText())) {
            contentBinding.pwdInputField.showError(getString(R.string.login_error_pwd_empty))
            return
        }
        // getText() cannot be null at this point, because TextUtils.isEmpty returned false just
        // above.
        if (!VerifyUtils.isPwd(contentBinding.pwdInputField.getText()!!, this)) {
            contentBinding.pwdInputField.showError(getString(R.string.password_rule_mixed_8_20))
            return
        }
        // This is an exact, case-sensitive string comparison, so for example "Abc12345" and
        // "abc12345" count as a mismatch.
        if (!contentBinding.pwdInputField.getText().equals(contentBinding.pwdConfirmInputField.getText())) {
            contentBinding.pwdConfirmInputField.showError(getString(R.string.login_error_pwd_mismatch))
            return
        }
        if (displayName.isEmpty()) {
            contentBinding.nicknameInputField.showError(getString(R.string.login_error_real_name_empty))
            return
        }
        if (resources.getBoolean(R.bool.feature_register_name_han_only) &&
            !RegisterNameRules.isHanAndInterpunctOnly(displayName)
        ) {
            contentBinding.nicknameInputField.showError(getString(R.string.login_error_real_name_han_only))
            return
        }

        if (inviteRequired && invitationCode.isEmpty()) {
            contentBinding.inviteInputField.showError(getString(R.string.invite_code_not_null))
            return
        }
        // 注册需要图形验证码时必填；否则不传验证码
        if (imageCaptchaEnabled) {
            if (TextUtils.isEmpty(contentBinding.codeInputField.getText())) {
                contentBinding.codeInputField.showError(getString(R.string.login_error_captcha_empty))
                return
            }
        }

        // A null password falls back to empty. When the register captcha is disabled, both the
        // captcha id and the code are sent as null even if a captcha was loaded earlier.
        viewModel.register(
            account,
            contentBinding.pwdInputField.getText() ?: "",
            displayName,
            invitationCode,
            if (imageCaptchaEnabled) this.captchaID else null,
            if (imageCaptchaEnabled) contentBinding.codeInputField.getText() else null
        )
    }

    
    /**
     * Hides the soft keyboard using the scroll view's window token with flags 0. The service name
     * comes from StringLookup and is cast to InputMethodManager.
     */
    private fun hideKeyboard(binding: ActivityLoginBinding) {
        val imm = getSystemService(StringLookup._se_v1("").intern()) as InputMethodManager
        imm.hideSoftInputFromWindow(binding.scrollView.windowToken, 0)

    }
}
