package com.telrotro.app

import android.app.Application
import android.content.Context
import androidx.test.core.app.ApplicationProvider
import io.openim.android.ouicore.auth.AuthExpiredHandler
import io.openim.android.ouicore.base.BaseApp
import io.openim.android.ouicore.data.LoginManager
import io.openim.android.ouicore.facade.OuiCoreFacades
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The program's start (and so the splash boot behind it): ShyApplication.onCreate installs the hosts,
 * facades, hooks and stores, then stops in ImHttp.init on the hidden media type of the encryption interceptor,
 * before any activity. The test attaches a ShyApplication as Android would and runs its onCreate.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApp::class)
class ShyApplicationStartTest {

    @Test
    fun startInstallsTheSessionThenStopsAtTheHttpClient() {
        val app = ShyApplication()
        val attach = Application::class.java.getDeclaredMethod("attach", Context::class.java)
        attach.isAccessible = true
        attach.invoke(app, ApplicationProvider.getApplicationContext<Context>())
        OuiCoreFacades.net = null
        LoginManager.onSessionReset = null

        val stop = assertThrows(IllegalArgumentException::class.java) { app.onCreate() }
        assertTrue(stop.stackTrace.any { it.className.endsWith("ImHttp") })
        assertNotNull(OuiCoreFacades.net)
        assertNotNull(LoginManager.onSessionReset)
        assertTrue(AuthExpiredHandler.notifyIfAuthExpired(AuthExpiredHandler.AUTH_EXPIRED_CODE))
    }
}
