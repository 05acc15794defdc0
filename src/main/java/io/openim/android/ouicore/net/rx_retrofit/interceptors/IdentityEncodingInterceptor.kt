/*
 * OkHttp interceptor that sets one fixed header on requests whose Retrofit service method carries
 * the IdentityEncoding annotation, and passes every other request through unchanged.
 */
package io.openim.android.ouicore.net.rx_retrofit.interceptors

import apkmanager.stringen.v1.H7f96fc5e

import io.openim.android.ouicore.net.rx_retrofit.annotations.IdentityEncoding

import java.io.IOException

import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

import retrofit2.Invocation

class IdentityEncodingInterceptor : Interceptor {
    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val request: Request = chain.request()
        // Retrofit tags the requests it builds with an Invocation. Requests built elsewhere have
        // no tag, so the null check sends them through unaltered.
        val invocation = request.tag(Invocation::class.java)
        return if (invocation != null && invocation.method()
                .getAnnotation(IdentityEncoding::class.java) != null
        ) chain.proceed(
            request.newBuilder().header(
                H7f96fc5e._se_v1("").intern(),
                H7f96fc5e._se_v1("").intern()
            ).build()
        ) else chain.proceed(request)
    }
}
