/*
 * On a qualifying IOException, intercept asks ApiGatewayHostSwitcher to switch gateways from
 * remote TXT data, points the request at the current AppEndpoints.appAuthUrl and retries it with a
 * marker header. The retry loop lives in intercept. shouldTriggerDomainSwitch decides whether each
 * failure qualifies, trySwitchFromRemoteTxtOnIo keeps the switch off the main thread, and
 * newUrlWithCurrentGateway builds the retry URL. A request that already carries the marker header
 * is passed straight through and never triggers a switch.
 */
package com.telrotro.shybase.interceptor

import android.os.Looper
import apkmanager.stringen.v1.H7f96fc5e
import com.telrotro.shybase.net.classic.ImHttp
import io.openim.android.ouicore.utils.ApiGatewayHostSwitcher
import io.openim.android.ouicore.utils.AppEndpointHosts
import io.openim.android.ouicore.utils.AppEndpoints
import io.openim.android.ouicore.utils.XLog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response
import java.io.IOException

/**
 * 主请求在网络类异常时通过远程 TXT 切换网关，并以当前网关地址重试；
 * 带重试标记头的请求直接放行，不再切换。
 */
class DomainSwitchInterceptor : Interceptor {

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val req = chain.request()
        // Marked requests bypass all switch logic, so their IOExceptions reach the caller
        // unchanged.
        if (req.header(H7f96fc5e._se_v1("").intern()) != null) {
            return chain.proceed(req)
        }
        try {
            return chain.proceed(req)
        } catch (e: IOException) {
            // Failures that do not qualify are rethrown as they are, after logging the reason.
            // These are the debug host, no network, a blank message, or a message containing the
            // fixed text.
            if (!shouldTriggerDomainSwitch(e)) {
                logDomainSwitchNotTriggered(req, e)
                throw e
            }
            val breadcrumb = "${H7f96fc5e._se_v1("").intern()}${e.javaClass.simpleName}${H7f96fc5e._se_v1("").intern()}${req.url}${H7f96fc5e._se_v1("").intern()}${e.message}${H7f96fc5e._se_v1("").intern()}${e.cause?.message}"
            XLog.w(H7f96fc5e._se_v1("").intern(), breadcrumb)
            var attemptsUsed = 0
            var lastError: IOException = e
            // The loop keeps going while the latest failure still qualifies. It ends by returning
            // a retry response, by throwing when the switcher reports no switch, or by throwing
            // when a retry failure stops qualifying.
            while (shouldTriggerDomainSwitch(lastError)) {
                if (!trySwitchFromRemoteTxtOnIo()) {
                    XLog.w(
                        H7f96fc5e._se_v1("").intern(),
                        H7f96fc5e._se_v1("").intern()
                    )
                    throw lastError
                }
                // This counts only successful switches and is used only in the log lines.
                attemptsUsed++
                ImHttp.notifyGatewayHostChanged()
                val newUrl = newUrlWithCurrentGateway(req)
                XLog.i(
                    H7f96fc5e._se_v1("").intern(),
                    H7f96fc5e._se_v1("").intern() + attemptsUsed + H7f96fc5e._se_v1("").intern()
                        + AppEndpoints.appAuthUrl + H7f96fc5e._se_v1("").intern() + newUrl
                )
                // 重试请求带上标记头，避免再次触发域名切换
                val retryReq = req.newBuilder()
                    .url(newUrl)
                    .header(H7f96fc5e._se_v1("").intern(), H7f96fc5e._se_v1("").intern())
                    .build()
                try {
                    val resp = chain.proceed(retryReq)
                    XLog.i(
                        H7f96fc5e._se_v1("").intern(),
                        H7f96fc5e._se_v1("").intern() + attemptsUsed + H7f96fc5e._se_v1("").intern()
                            + resp.request.url + H7f96fc5e._se_v1("").intern() + resp.code
                    )
                    return resp
                } catch (retryEx: IOException) {
                    // The retry's error replaces the previous one, so both the loop condition and
                    // the final throw work on the newest failure.
                    lastError = retryEx
                    XLog.w(
                        H7f96fc5e._se_v1("").intern(),
                        H7f96fc5e._se_v1("").intern() + attemptsUsed + H7f96fc5e._se_v1("").intern() + retryEx.javaClass.simpleName + H7f96fc5e._se_v1("").intern() + retryEx.message
                    )
                }
            }
            XLog.i(
                H7f96fc5e._se_v1("").intern(),
                H7f96fc5e._se_v1("").intern()
            )
            // This is reached only when a retry failure no longer qualifies for switching, and
            // that failure is the one thrown.
            throw lastError
        }
    }

    /**
     * A failure qualifies only when the debug host is off, ImHttp reports networking, and the
     * trimmed message does not contain one fixed text. The exception's own message is used, or
     * else its cause's. If both messages are blank or null, this returns false.
     */
    private fun shouldTriggerDomainSwitch(e: IOException): Boolean {
        if (AppEndpointHosts.useDebugApiHost) return false
        if (!ImHttp.isNetworking()) return false
        val msg = e.message?.trim()?.takeIf { it.isNotEmpty() }
            ?: e.cause?.message?.trim()?.takeIf { it.isNotEmpty() }
            ?: return false
        if (msg.contains(H7f96fc5e._se_v1("").intern())) return false
        return true
    }

    private fun trySwitchFromRemoteTxtOnIo(): Boolean {
        // On the main thread, the caller blocks in runBlocking while the switch runs on
        // Dispatchers.IO. Any other thread runs the switch directly.
        return if (Looper.getMainLooper() == Looper.myLooper()) {
            runBlocking(Dispatchers.IO) {
                ApiGatewayHostSwitcher.trySwitchFromRemoteTxt()
            }
        } else {
            ApiGatewayHostSwitcher.trySwitchFromRemoteTxt()
        }
    }

    private fun newUrlWithCurrentGateway(req: Request): HttpUrl {
        // toHttpUrl throws IllegalArgumentException if appAuthUrl is not a valid http or https
        // URL. Only scheme, host and port are taken from it, while the path, query and fragment of
        // the original request are kept.
        val gateway = AppEndpoints.appAuthUrl.toHttpUrl()
        return req.url.newBuilder()
            .scheme(gateway.scheme)
            .host(gateway.host)
            .port(gateway.port)
            .build()
    }

    /**
     * This repeats part of shouldTriggerDomainSwitch's checks to log which one stopped the switch.
     * The debug-host case, and a message lacking the fixed text, write no log.
     */
    private fun logDomainSwitchNotTriggered(req: Request, e: IOException) {
        if (!ImHttp.isNetworking()) {
            XLog.i(
                H7f96fc5e._se_v1("").intern(),
                "${H7f96fc5e._se_v1("").intern()}${req.url}${H7f96fc5e._se_v1("").intern()}${e.javaClass.simpleName}"
            )
            return
        }
        val msg = e.message?.trim()?.takeIf { it.isNotEmpty() }
            ?: e.cause?.message?.trim()?.takeIf { it.isNotEmpty() }
        if (msg.isNullOrEmpty()) {
            XLog.i(
                H7f96fc5e._se_v1("").intern(),
                "${H7f96fc5e._se_v1("").intern()}${req.url}${H7f96fc5e._se_v1("").intern()}${e.javaClass.simpleName}"
            )
            return
        }
        if (msg.contains(H7f96fc5e._se_v1("").intern())) {
            XLog.i(
                H7f96fc5e._se_v1("").intern(),
                "${H7f96fc5e._se_v1("").intern()}${req.url}"
            )
        }
    }

    companion object {
        private const val HEADER_DOMAIN_RETRY = ""
    }
}
