/*
 * LoginVM runs the account flows: login, registration, verification codes, captcha, security
 * questions and password reset or change. Each public method builds a Parameter request, usually
 * shows loading, calls the matching AccountRepository function inside launchNet, and reports the
 * outcome through three single-shot events plus a diagnostic-log flag. Login and registration
 * results go to bridgeImLogin, which signs into IM with the returned userID and imToken and posts
 * loginNavigate only after that succeeds. Failures pass through notifyAccountError, or through
 * onAccountError, which first fetches a new captcha when the error is a ServiceException. The
 * fields account, pwd, isPhone and areaCode are read when requests are built, so callers set them
 * before calling the verification-code flows.
 */
package com.telrotro.app.vm

import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import apkmanager.stringen.v1.H7f96fc5e
import com.telrotro.app.R
import com.telrotro.app.bugly.BuglyUserData
import com.telrotro.app.repository.AccountRepository
import com.telrotro.app.utils.DeviceInfoUtil
import com.telrotro.shybase.bugly.ApiLogReport
import com.telrotro.shybase.event.FlowBean
import com.telrotro.shybase.event.FlowType
import com.telrotro.shybase.net.classic.ServiceException
import com.telrotro.shybase.utils.VerifyUtils
import com.telrotro.shybase.utils.launchNet
import io.openim.android.ouicore.base.BaseApp
import io.openim.android.ouicore.base.BaseViewModel
import io.openim.android.ouicore.base.vm.OuiSingleLiveEvent
import io.openim.android.ouicore.entity.LoginCertificate
import io.openim.android.ouicore.event.FlowEvent
import io.openim.android.ouicore.im.ImConnBuglyReporter
import io.openim.android.ouicore.im.ImErrorToast
import io.openim.android.ouicore.im.ImLoginHelper
import io.openim.android.ouicore.im.SafeOnBase
import io.openim.android.ouicore.net.rx_retrofit.Parameter
import io.openim.android.ouicore.startup.SyncTrace
import io.openim.android.ouicore.utils.Common
import io.openim.android.ouicore.utils.XLog

class LoginVM : BaseViewModel() {
    var isFindPassword: Boolean = false
    var isPhone: Boolean = true
    /**
     * Identifier sent by getParameter, under the phone key with areaCode when isPhone is true and
     * under a different key otherwise; the code-based login also records it for Bugly.
     */
    var account: String = ""
    /**
     * Raw password; getParameter sends only its Common.md5 hash, and only when no verification
     * code is supplied.
     */
    var pwd: String = ""
    /**
     * Area code sent by the credential login, by registration, by findByPhone and by phone-mode
     * getParameter requests.
     */
    var areaCode: String = H7f96fc5e._se_v1("").intern()

    /**
     * Posted only from the IM success callback, after the certificate has been cached and stored
     * on BaseApp.
     */
    val loginNavigate = OuiSingleLiveEvent<Unit>()
    val loginError = OuiSingleLiveEvent<String?>()
    /**
     * Shared by every non-login request, so the payload type (captcha data, check result, reset
     * result) depends on which request the observer last issued.
     */
    val loginSuccess = OuiSingleLiveEvent<Any?>()

    /** 登录页排障日志默认隐藏；仅登录报错栈匹配 [ImErrorToast] 时公开 */
    val diagnosticLogsVisible = MutableLiveData(false)


    /**
     * The attempted account is recorded for Bugly before the request is built. The loading shown
     * here is hidden by the catch below or by the IM failure callback; the IM success path leaves
     * it for the next screen.
     */
    fun login(phone: String?, pwdStr: String?, captchaID: String?, verificationCode: String?) {
        BuglyUserData.updateLoginAttemptAccount(BaseApp.inst(), areaCode, phone)
        val parameter = getLoginParameter(phone, pwdStr, captchaID, verificationCode)
        postShowLoading()
        launchNet {
            try {
                // A repository failure reaches onAccountError, which may refetch the captcha
                // before showing the message.
                bridgeImLogin(AccountRepository.login(parameter))
            } catch (e: Exception) {
                postHideLoading()
                onAccountError(e)
            }
        }
    }

    /**
     * Password rules are checked locally first; on failure a toast is posted and nothing is sent,
     * and loading is never shown.
     */
    fun register(
        phone: String?,
        password: String,
        nickname: String?,
        inviteCode: String?,
        captchaID: String? = null,
        verificationCode: String? = null,
    ) {
        val passwordKey = H7f96fc5e._se_v1("").intern()
        val context = BaseApp.inst()
        // VerifyUtils.isPwd gets the context, which it may need for its own checks or resources.
        if (!VerifyUtils.isPwd(password, context)) {
            postToast(context.getString(R.string.password_rule_mixed_8_20))
            return
        }
        val parameter = Parameter().apply {
            // 验证码为空时提交占位值
            add(
                H7f96fc5e._se_v1("").intern(),
                if (verificationCode.isNullOrBlank()) H7f96fc5e._se_v1("").intern() else verificationCode
            )
            // Fixed values added to every registration request; the captcha ID is added only when
            // non-blank, so an absent captcha omits the key entirely.
            add(H7f96fc5e._se_v1("").intern(), 2)
            add(H7f96fc5e._se_v1("").intern(), true)
            if (!captchaID.isNullOrBlank()) {
                add(H7f96fc5e._se_v1("").intern(), captchaID)
            }
        }
        // The same key is used twice: in userInfo for the trimmed nickname and in deviceInfo for
        // the device name.
        val nameKey = H7f96fc5e._se_v1("").intern()
        val userInfo = HashMap<String, String?>().apply {
            // The password goes into userInfo as entered; resetPassword and changePassword send
            // Common.md5 hashes instead.
            put(passwordKey, password)
            put(H7f96fc5e._se_v1("").intern(), nickname)
            // The trimmed nickname is also stored under nameKey only when the
            // feature_lock_profile_name resource is true and the nickname has text.
            if (BaseApp.inst().resources.getBoolean(R.bool.feature_lock_profile_name)) {
                if (!nickname.isNullOrBlank()) {
                    put(nameKey, nickname.trim())
                }
            }
            put(H7f96fc5e._se_v1("").intern(), areaCode)
            put(H7f96fc5e._se_v1("").intern(), phone)
            if (!inviteCode.isNullOrBlank()) {
                put(H7f96fc5e._se_v1("").intern(), inviteCode)
            }
        }
        val deviceInfo = HashMap<String, String>().apply {
            put(H7f96fc5e._se_v1("").intern(), DeviceInfoUtil.getDeviceUuid(BaseApp.inst()))
            put(nameKey, DeviceInfoUtil.getDeviceName())
            put(H7f96fc5e._se_v1("").intern(), DeviceInfoUtil.getDeviceModel())
        }
        // userInfo and deviceInfo are attached as nested maps, after the scalar fields.
        parameter.add(H7f96fc5e._se_v1("").intern(), userInfo)
        parameter.add(H7f96fc5e._se_v1("").intern(), deviceInfo)
        postShowLoading()
        launchNet {
            try {
                bridgeImLogin(AccountRepository.register(parameter))
            } catch (e: Exception) {
                postHideLoading()
                // With a captcha ID the error goes through onAccountError, so a ServiceException
                // also fetches a fresh captcha; without one, only the message is shown.
                if (!captchaID.isNullOrBlank()) {
                    onAccountError(e)
                } else {
                    notifyAccountError(e)
                }
            }
        }
    }


    /**
     * Passes a null code, so getParameter fills the password field with md5(pwd).
     */
    fun getVerificationCode(usedFor: Int) {
        val parameter = getParameter(null, usedFor)
        postShowLoading()
        launchNet {
            try {
                val result = AccountRepository.getVerificationCode(parameter)
                postHideLoading()
                loginSuccess.postValue(result)
            } catch (e: Exception) {
                postHideLoading()
                notifyAccountError(e)
            }
        }
    }

    /**
     * A non-empty code makes getParameter send a null password field alongside the code.
     */
    fun checkVerificationCode(verificationCode: String?, usedFor: Int) {
        val parameter = getParameter(verificationCode, usedFor)
        postShowLoading()
        launchNet {
            try {
                val result = AccountRepository.checkVerificationCode(parameter)
                postHideLoading()
                loginSuccess.postValue(result)
            } catch (e: Exception) {
                postHideLoading()
                notifyAccountError(e)
            }
        }
    }

    /**
     * The purpose value is fixed at 2, and the new password is added as an MD5 hash under its own
     * key; with a non-empty code, the password field from getParameter stays null.
     */
    fun resetPassword(password: String, verificationCode: String?) {
        val passwordKey = H7f96fc5e._se_v1("").intern()
        val parameter = getParameter(verificationCode, 2)
        parameter.add(passwordKey, Common.md5(password))
        postShowLoading()
        launchNet {
            try {
                val result = AccountRepository.resetPassword(parameter)
                postHideLoading()
                loginSuccess.postValue(result)
            } catch (e: Exception) {
                postHideLoading()
                notifyAccountError(e)
            }
        }
    }

    /**
     * Unlike the credential login, this overload does not call postShowLoading, yet it still hides
     * loading on failure.
     */
    fun login(verificationCode: String?, usedFor: Int) {
        BuglyUserData.updateLoginAttemptAccount(BaseApp.inst(), areaCode, account)
        val parameter = getParameter(verificationCode, usedFor)
        launchNet {
            try {
                bridgeImLogin(AccountRepository.login(parameter))
            } catch (e: Exception) {
                postHideLoading()
                onAccountError(e)
            }
        }
    }

    /** 用 userID/imToken 登录 IM；凭证缺失时按账号错误处理 */
    private fun bridgeImLogin(loginCertificate: LoginCertificate) {
        // Blank strings count as missing, the same as null.
        val userId = loginCertificate.userID?.takeIf { it.isNotBlank() }
        val imToken = loginCertificate.imToken?.takeIf { it.isNotBlank() }
        if (userId != null && imToken != null) {
            try {
                // On success the session is marked, the certificate is cached and set on BaseApp,
                // and the Bugly user ID is updated, all before loginNavigate is posted, so
                // observers reacting to navigation find the certificate in place; UserInfoUpdate
                // is emitted last.
                ImLoginHelper.login(
                    SafeOnBase.bindViewModel(this, { _, _ ->
                        XLog.d(H7f96fc5e._se_v1("").intern(), H7f96fc5e._se_v1("").intern())
                        SyncTrace.markLoginSession()
                        loginCertificate.cache(BaseApp.inst())
                        BaseApp.inst().loginCertificate = loginCertificate
                        BuglyUserData.updateUserId(BaseApp.inst(), loginCertificate.userID)
                        loginNavigate.postValue(Unit)
                        FlowEvent.postJava(FlowBean(FlowType.UserInfoUpdate, 0), true)
                    }, { _, errCode, errMsg ->
                        val tag = H7f96fc5e._se_v1("").intern()
                        XLog.d(
                            tag,
                            H7f96fc5e._se_v1("").intern() + errCode + H7f96fc5e._se_v1("").intern() + errMsg
                        )
                        XLog.e(
                            tag,
                            H7f96fc5e._se_v1("").intern() + errCode + H7f96fc5e._se_v1("").intern() + errMsg
                        )
                        // The failure callback reports to Bugly, hides loading, may reveal the
                        // diagnostic logs, then posts the message formatted by ImErrorToast from
                        // the code and text.
                        reportImLoginFailure(userId, errCode, errMsg.orEmpty())
                        postHideLoading()
                        revealDiagnosticLogsIfSdkStack(errMsg)
                        loginError.postValue(ImErrorToast.formatMessage(errCode, errMsg))
                    }),
                    userId,
                    imToken,
                )
            } catch (e: Exception) {
                // An exception thrown synchronously by ImLoginHelper.login is only logged: loading
                // stays visible and no loginError is posted.
                XLog.e(e)
            }
            // Returns so the missing-credential branch runs only when userID or imToken is absent.
            return
        }
        XLog.e(H7f96fc5e._se_v1("").intern(), H7f96fc5e._se_v1("").intern())
        postHideLoading()
        // IllegalStateException is not a ServiceException, so no captcha is refetched, and
        // notifyAccountError reports it to ApiLogReport.
        onAccountError(IllegalStateException(H7f96fc5e._se_v1("").intern()))
    }

    private fun getLoginParameter(
        phone: String?,
        pwdStr: String?,
        captchaID: String?,
        verificationCode: String?,
    ): Parameter {
        // The password is added exactly as passed, with no hashing; the two numeric values are
        // constant for every credential login.
        return Parameter()
            .add(H7f96fc5e._se_v1("").intern(), pwdStr)
            .add(H7f96fc5e._se_v1("").intern(), 2)
            .add(H7f96fc5e._se_v1("").intern(), 3)
            .add(H7f96fc5e._se_v1("").intern(), System.currentTimeMillis().toString())
            .add(H7f96fc5e._se_v1("").intern(), verificationCode)
            .add("", captchaID)
            .add("", phone)
            .add("", areaCode).apply {
                add(
                    "", HashMap<String, String>().apply {
                        put("", DeviceInfoUtil.getDeviceUuid(BaseApp.inst()))
                        put("", DeviceInfoUtil.getDeviceName())
                        put("", DeviceInfoUtil.getDeviceModel())
                    }
                )
            }
    }


    /**
     * The password field holds md5(pwd) only when the code is null or empty, otherwise null. For
     * example, code "123456" sends a null password plus the code; a null code sends md5(pwd) and a
     * null code.
     */
    private fun getParameter(verificationCode: String?, usedFor: Int): Parameter {
        val parameter = Parameter()
        parameter.add(
            H7f96fc5e._se_v1("").intern(),
            if (TextUtils.isEmpty(verificationCode)) Common.md5(pwd) else null
        )
        parameter.add(H7f96fc5e._se_v1("").intern(), 2)
            .add(H7f96fc5e._se_v1("").intern(), usedFor)
            .add(H7f96fc5e._se_v1("").intern(), System.currentTimeMillis().toString())
            .add(H7f96fc5e._se_v1("").intern(), verificationCode)
        // Phone mode sends account together with areaCode; the other mode sends account alone
        // under a different key.
        if (isPhone) {
            parameter.add(H7f96fc5e._se_v1("").intern(), account)
                .add(H7f96fc5e._se_v1("").intern(), areaCode)
        } else {
            parameter.add(H7f96fc5e._se_v1("").intern(), account)
        }
        // Device UUID, name and model go in as one nested map, as in the other request builders.
        parameter.add(H7f96fc5e._se_v1("").intern(), HashMap<String, String>().apply {
            put(H7f96fc5e._se_v1("").intern(), DeviceInfoUtil.getDeviceUuid(BaseApp.inst()))
            put(H7f96fc5e._se_v1("").intern(), DeviceInfoUtil.getDeviceName())
            put(H7f96fc5e._se_v1("").intern(), DeviceInfoUtil.getDeviceModel())
        })
        return parameter
    }

    /**
     * 展示登录失败信息；IM 栈相关错误会自动展开排障日志。
     */
    private fun notifyAccountError(e: Exception) {
        // ServiceException is excluded from ApiLogReport; other exceptions, including network
        // errors and the missing-credential IllegalStateException, are reported. A null message is
        // concatenated as the text "null".
        if (e !is ServiceException) {
            ApiLogReport.report(
                H7f96fc5e._se_v1("").intern(),
                H7f96fc5e._se_v1("").intern() + e.message,
                e,
                H7f96fc5e._se_v1("").intern(),
            )
        }
        // The error is recorded with code 0 because these failures have no IM error code.
        ImErrorToast.recordSdkStackErrorIfNeeded(H7f96fc5e._se_v1("").intern(), 0, e.message)
        revealDiagnosticLogsIfSdkStack(e.message)
        // A null message is posted as an empty string, so observers always receive a non-null
        // value.
        loginError.postValue(e.message.orEmpty())
    }

    /** 服务器侧异常才需刷新验证码；其余异常保留验证码 */
    private fun onAccountError(e: Exception) {
        // Only a ServiceException triggers a new captcha, so other errors keep the captcha already
        // entered.
        if (e.shouldRefreshCaptcha()) {
            getCaptcha()
        }
        notifyAccountError(e)
    }

    /** IM 登录失败上报 Bugly */
    private fun reportImLoginFailure(userId: String, errCode: Int, errMsg: String) {
        // Passes the userID used for the IM attempt, the SDK code and message, plus a fixed label
        // string.
        ImConnBuglyReporter.reportLoginFailure(
            userId,
            errCode,
            errMsg,
            H7f96fc5e._se_v1("").intern(),
        )
    }

    /**
     * The flag is only ever set to true here; nothing in this class sets it back to false.
     */
    private fun revealDiagnosticLogsIfSdkStack(errMsg: String?) {
        if (ImErrorToast.isSdkInternalStackError(errMsg)) {
            diagnosticLogsVisible.postValue(true)
        }
    }

    /**
     * Reproduces the IM failure callback's reporting and UI steps with the fixed code 1503,
     * without calling the SDK, and does not touch the diagnostic-log flag.
     */
    private fun simulateImLoginFailure(userId: String) {
        XLog.w(H7f96fc5e._se_v1("").intern(), H7f96fc5e._se_v1("").intern())
        val errMsg = H7f96fc5e._se_v1("").intern()
        reportImLoginFailure(userId, 1503, errMsg)
        postHideLoading()
        loginError.postValue(ImErrorToast.formatMessage(1503, errMsg))
    }

    /**
     * Same as simulateImLoginFailure but with code 10005, and it runs the check that may reveal
     * the diagnostic logs.
     */
    private fun simulateImSdkStackError(userId: String) {
        XLog.w(H7f96fc5e._se_v1("").intern(), H7f96fc5e._se_v1("").intern())
        val errMsg = H7f96fc5e._se_v1("").intern()
        reportImLoginFailure(userId, 10005, errMsg)
        postHideLoading()
        revealDiagnosticLogsIfSdkStack(errMsg)
        loginError.postValue(ImErrorToast.formatMessage(10005, errMsg))
    }

    fun getCaptcha() {
        // Shows no loading. On failure it calls notifyAccountError rather than onAccountError, so
        // a failing captcha fetch never starts another fetch.
        launchNet {
            try {
                val payload = AccountRepository.captcha(Parameter())
                loginSuccess.postValue(payload)
            } catch (e: Exception) {
                notifyAccountError(e)
            }
        }
    }

    /**
     * Sends the user ID and the answer as given; the result arrives on loginSuccess.
     */
    fun verifyAnswer(uid: String?, answer: String?) {
        val parameter = Parameter().apply {
            add(H7f96fc5e._se_v1("").intern(), uid)
            add(H7f96fc5e._se_v1("").intern(), answer)
        }
        postShowLoading()
        launchNet {
            try {
                val result = AccountRepository.verifyAnswer(parameter)
                postHideLoading()
                loginSuccess.postValue(result)
            } catch (e: Exception) {
                postHideLoading()
                notifyAccountError(e)
            }
        }
    }

    /**
     * No postShowLoading call here, although both outcomes hide loading; the password is sent as
     * given, without hashing.
     */
    fun resetPasswordByForget(password: String?, uid: String?, answer: String?) {
        val parameter = Parameter().apply {
            add(H7f96fc5e._se_v1("").intern(), uid)
            add(H7f96fc5e._se_v1("").intern(), password)
            add(H7f96fc5e._se_v1("").intern(), answer)
        }
        launchNet {
            try {
                val result = AccountRepository.resetPasswordByForget(parameter)
                postHideLoading()
                loginSuccess.postValue(result)
            } catch (e: Exception) {
                postHideLoading()
                notifyAccountError(e)
            }
        }
    }

    /**
     * All seven values are sent as passed, nulls included; the two new passwords are not compared
     * in this method.
     */
    fun resetPasswordByForgetV2(
        phone: String?,
        realName: String?,
        idNum: String?,
        newPassword: String?,
        confirmPassword: String?,
        code: String?,
        captchaId: String?,
    ) {
        val parameter = Parameter().apply {
            add(H7f96fc5e._se_v1("").intern(), phone)
            add(H7f96fc5e._se_v1("").intern(), realName)
            add(H7f96fc5e._se_v1("").intern(), idNum)
            add(H7f96fc5e._se_v1("").intern(), newPassword)
            add(H7f96fc5e._se_v1("").intern(), confirmPassword)
            add(H7f96fc5e._se_v1("").intern(), code)
            add(H7f96fc5e._se_v1("").intern(), captchaId)
        }
        postShowLoading()
        launchNet {
            try {
                val result = AccountRepository.resetPasswordByForgetV2(parameter)
                postHideLoading()
                loginSuccess.postValue(result)
            } catch (e: Exception) {
                postHideLoading()
                notifyAccountError(e)
            }
        }
    }

    /**
     * Pairs the stored areaCode with the number passed in, not with the account field.
     */
    fun findByPhone(phoneNumber: String?) {
        val parameter = Parameter()
        parameter.add(H7f96fc5e._se_v1("").intern(), areaCode)
        parameter.add(H7f96fc5e._se_v1("").intern(), phoneNumber)
        postShowLoading()
        launchNet {
            try {
                val result = AccountRepository.findByPhone(parameter)
                postHideLoading()
                loginSuccess.postValue(result)
            } catch (e: Exception) {
                postHideLoading()
                notifyAccountError(e)
            }
        }
    }

    /**
     * The user ID comes from BaseApp.inst().loginUserId(), and both passwords are hashed with
     * Common.md5 before sending.
     */
    fun changePassword(currentPassword: String, newPassword: String) {
        val oldPasswdKey = H7f96fc5e._se_v1("").intern()
        val newPasswdKey = H7f96fc5e._se_v1("").intern()
        val parameter = Parameter()
            .add(H7f96fc5e._se_v1("").intern(), BaseApp.inst().loginUserId())
            .add(oldPasswdKey, Common.md5(currentPassword))
            .add(newPasswdKey, Common.md5(newPassword))
        postShowLoading()
        launchNet {
            try {
                val result = AccountRepository.changePassword(parameter)
                postHideLoading()
                loginSuccess.postValue(result)
            } catch (e: Exception) {
                postHideLoading()
                notifyAccountError(e)
            }
        }
    }

    companion object {
        const val MAX_COUNTDOWN = 60
        private const val TAG = ""

        private const val SAMPLE_SDK_STACK_ERROR = ""

        /**
         * Decides captcha refresh in onAccountError: true only for ServiceException.
         */
        private fun Throwable.shouldRefreshCaptcha(): Boolean =
            this is ServiceException
    }
}
