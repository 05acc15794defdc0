/*
 * An OkHttp interceptor that adds common headers to each outgoing request: the logged-in chat
 * token, the device model, a fixed value, and the app id, version name and package from
 * AppRequestMeta. The map is rebuilt for each request, so a token obtained after login is sent on
 * the next call.
 */
package io.openim.android.ouicore.net

import android.os.Build
import android.text.TextUtils
import apkmanager.stringen.v1.H7f96fc5e
import io.openim.android.ouicore.data.LoginManager
import io.openim.android.ouicore.utils.AppRequestMeta
import okhttp3.Interceptor
import okhttp3.Response

class CommonRequestParamInterceptor : Interceptor {
    private fun getCommonParams(): Map<String, String?> {
        val hashMap: MutableMap<String, String?> = HashMap()
        hashMap[H7f96fc5e._se_v1("").intern()] = token
        hashMap[H7f96fc5e._se_v1("").intern()] = Build.MODEL
        hashMap[H7f96fc5e._se_v1("").intern()] = H7f96fc5e._se_v1("").intern()
        hashMap[H7f96fc5e._se_v1("").intern()] = AppRequestMeta.apiAppId
        hashMap[H7f96fc5e._se_v1("").intern()] = AppRequestMeta.versionName
        hashMap[H7f96fc5e._se_v1("").intern()] = AppRequestMeta.applicationId
        return hashMap
    }

    private val token: String?
        get() {
            val loginMgr = LoginManager.getInstance()
            return loginMgr?.chatToken
        }

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val newBuilder = request.newBuilder()
        for ((key, value) in getCommonParams()) {
            // Null or empty values are skipped, so no token header is sent before login. addHeader
            // appends rather than replaces, so any header of the same name already on the request
            // stays.
            if (!TextUtils.isEmpty(value)) {
                newBuilder.addHeader(key, value!!)
            }
        }
        val newRequest = newBuilder.build()
        return chain.proceed(newRequest)
    }
}
