package com.telrotro.shybase.interceptor

import io.openim.android.ouicore.base.BaseApp
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The request encryption interceptor asks for its JSON media type with a hidden string: `"".toMediaType()`
 * refuses it, so the interceptor, and the HTTP client that ImHttp builds with it, stop at construction.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApp::class)
class ApiEncryptionInterceptorTest {

    @Test
    fun interceptorStopsAtItsHiddenMediaType() {
        assertThrows(IllegalArgumentException::class.java) { ApiEncryptionInterceptor(keyProvider = { "k" }) }
    }
}
