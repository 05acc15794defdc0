/*
 * Adds seven headers to every request before proceeding: the chat token, device model, a fixed
 * value, API app ID, a fresh random UUID, version name and application ID.
 */
package com.telrotro.shybase.interceptor

import android.os.Build
import apkmanager.stringen.v1.H7f96fc5e
import io.openim.android.ouicore.data.LoginManager
import io.openim.android.ouicore.utils.AppRequestMeta
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response
import java.io.IOException
import java.util.UUID

class ImGlobalHeaderInterceptor : Interceptor {
    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val request: Request = chain.request()
        val builder = request.newBuilder()
        // [LoginManager] 实例或 token 为空时发送空字符串
        val chatToken = LoginManager.getInstance().chatToken ?: ""

        // header() replaces any header of the same name the caller already set, so these values
        // always win. The UUID is generated anew each time intercept runs, giving every pass
        // through this interceptor a distinct value.
        builder
            .header(H7f96fc5e._se_v1("").intern(), chatToken)
            .header(H7f96fc5e._se_v1("").intern(), Build.MODEL)
            .header(H7f96fc5e._se_v1("").intern(), H7f96fc5e._se_v1("").intern())
            .header(H7f96fc5e._se_v1("").intern(), AppRequestMeta.apiAppId)
            .header(H7f96fc5e._se_v1("").intern(), UUID.randomUUID().toString())
            .header(H7f96fc5e._se_v1("").intern(), AppRequestMeta.versionName)
            .header(H7f96fc5e._se_v1("").intern(), AppRequestMeta.applicationId)

        return chain.proceed(builder.build())
    }
}
