package io.openim.android.ouicore.net.rx_retrofit.annotations

/** 标记的 Retrofit 接口方法请求时不压缩响应（Accept-Encoding: identity）。 */
@Target(AnnotationTarget.FUNCTION)
@Retention(AnnotationRetention.RUNTIME)
annotation class IdentityEncoding
