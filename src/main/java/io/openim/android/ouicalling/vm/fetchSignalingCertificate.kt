/*
 * Asks UserRepository.getTokenForRTC for an RTC live URL and token, wraps them in a
 * SignalingCertificate and passes it to callBack.onSuccess; any Exception goes to callBack.onError
 * instead. Both paths log the room id, and they share the separator fragments read at the top.
 */
package io.openim.android.ouicalling.vm

import apkmanager.stringen.v1.H7f96fc5e
import com.telrotro.shybase.repository.UserRepository
import io.openim.android.ouicore.im.CallDiagnosticLogger
import io.openim.android.ouicore.logs.CallSessionLog
import io.openim.android.ouicore.net.rx_retrofit.Parameter
import io.openim.android.ouicore.utils.XLog
import io.openim.android.sdk.listener.OnBase
import io.openim.android.sdk.models.SignalingCertificate

/**
 * 向业务服务器获取 liveURL + token，并通过回调返回凭证或错误。
 */
internal suspend fun fetchSignalingCertificate(
    parameter: Parameter,
    roomId: String,
    callBack: OnBase<SignalingCertificate>,
) {
    val urlSeparator = H7f96fc5e._se_v1("").intern()
    val sessionPrefix = H7f96fc5e._se_v1("").intern()
    val detailSeparator = H7f96fc5e._se_v1("").intern()
    val diagnosticPrefix = H7f96fc5e._se_v1("").intern()
    try {
        val single = UserRepository.getTokenForRTC(parameter)
        // as? turns a missing or non-String value into null instead of throwing, so onSuccess can
        // receive a certificate with null fields.
        val liveURL = single[H7f96fc5e._se_v1("").intern()] as? String?
        val rtcToken = single[H7f96fc5e._se_v1("").intern()] as? String?
        val certificate = SignalingCertificate().also {
            it.liveURL = liveURL
            it.token = rtcToken
        }
        XLog.e(H7f96fc5e._se_v1("").intern(), H7f96fc5e._se_v1("").intern())
        // Only a redacted URL and the token's length are logged.
        CallSessionLog.w("$sessionPrefix$roomId$urlSeparator${CallSessionLog.redactServiceUrlForLog(certificate.liveURL)}$detailSeparator${CallSessionLog.redactTokenLen(certificate.token)}")
        CallDiagnosticLogger.d(
            H7f96fc5e._se_v1("").intern(),
            "$diagnosticPrefix$roomId$urlSeparator${CallSessionLog.redactServiceUrlForLog(certificate.liveURL)}",
        )
        // This call is inside try, so an exception thrown from onSuccess also triggers onError.
        callBack.onSuccess(certificate)
    } catch (e: Exception) {
        val reason = e.message ?: e.javaClass.name
        CallSessionLog.e("${H7f96fc5e._se_v1("").intern()}$roomId$detailSeparator$reason", e)
        CallDiagnosticLogger.e(
            H7f96fc5e._se_v1("").intern(),
            "$diagnosticPrefix$roomId${H7f96fc5e._se_v1("").intern()}$reason",
        )
        // The code is always -1. A null message falls back to fixed text here, while the logged
        // reason above falls back to the class name.
        callBack.onError(-1, e.message ?: H7f96fc5e._se_v1("").intern())
    }
}
