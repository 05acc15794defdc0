/*
 * Wraps the account endpoints of the API service. Each method turns a caller-built Parameter into
 * a JSON body, sends it through the service, and reads the reply in one of two ways: into a typed
 * result, or as a success-only reply with no payload. Both body helpers close the response body
 * after reading it, whether the parser returns normally or throws.
 */
package com.telrotro.app.repository

import apkmanager.stringen.v1.H7f96fc5e
import com.telrotro.app.bean.CaptchaPayload
import com.telrotro.app.bean.FindQuestionBean
import com.telrotro.shybase.net.api.AccountApiService
import com.telrotro.shybase.net.api.AccountApiServiceProvider
import com.telrotro.shybase.net.openim.OpenImResponseParser
import io.openim.android.ouicore.entity.LoginCertificate
import io.openim.android.ouicore.net.rx_retrofit.Parameter
import okhttp3.ResponseBody

/** 解析 body 为 [T]（用完即关）。 */
private suspend inline fun <reified T> ResponseBody.parseObject(): T = use { body ->
    OpenImResponseParser.parseObject(body.string(), T::class.java)
}

/** 解析无返回值的 body（用完即关）。 */
internal suspend fun ResponseBody.parseVoid() {
    // This is for endpoints that return no payload. `use` closes the body before any parser
    // exception reaches the caller.
    use { body ->
        OpenImResponseParser.parseVoid(body.string())
    }
}

/**
 * 账号相关接口（登录、注册、图形/短信验证码、找回与修改密码），
 * 由 [com.telrotro.app.vm.LoginVM] 调用；参数由调用方以 [Parameter] 组好。
 */
object AccountRepository {

    /**
     * This is a getter rather than a stored field, so every call reads the provider's current api
     * at the moment of the request.
     */
    private val accountApi: AccountApiService
        get() = AccountApiServiceProvider.api

    /**
     * The reified type is taken from the declared return type, so LoginCertificate decides how the
     * reply is parsed. Register and captcha rely on the same inference.
     */
    suspend fun login(parameter: Parameter): LoginCertificate =
        accountApi.login(parameter.buildJsonBody()).parseObject()

    suspend fun register(parameter: Parameter): LoginCertificate =
        accountApi.register(parameter.buildJsonBody()).parseObject()

    suspend fun captcha(parameter: Parameter): CaptchaPayload =
        accountApi.captcha(parameter.buildJsonBody()).parseObject()

    suspend fun getVerificationCode(parameter: Parameter) =
        accountApi.getVerificationCode(parameter.buildJsonBody()).parseVoid()

    suspend fun checkVerificationCode(parameter: Parameter) =
        accountApi.checkVerificationCode(parameter.buildJsonBody()).parseVoid()

    suspend fun resetPassword(parameter: Parameter) =
        accountApi.resetPassword(parameter.buildJsonBody()).parseVoid()

    suspend fun verifyAnswer(parameter: Parameter) =
        accountApi.verifyAnswer(parameter.buildJsonBody()).parseVoid()

    suspend fun resetPasswordByForget(parameter: Parameter) =
        accountApi.resetPasswordByForget(parameter.buildJsonBody()).parseVoid()

    /**
     * This is a separate endpoint from resetPasswordByForget. The two differ only in which service
     * method they call.
     */
    suspend fun resetPasswordByForgetV2(parameter: Parameter) =
        accountApi.resetPasswordByForgetV2(parameter.buildJsonBody()).parseVoid()

    /**
     * Among the recovery calls, this is the only one that returns data (FindQuestionBean). The
     * others only report success.
     */
    suspend fun findByPhone(parameter: Parameter): FindQuestionBean =
        accountApi.findByPhone(parameter.buildJsonBody()).parseObject()

    suspend fun changePassword(parameter: Parameter) =
        accountApi.changePassword(parameter.buildJsonBody()).parseVoid()
}
