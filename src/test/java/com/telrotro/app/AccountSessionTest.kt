/*
 * Robolectric test that logs a test user in through the real SDK setup, then calls
 * AccountSession.logoutToLogin and checks four results. The SDK must no longer report a logged-in
 * status, and the cached login certificate must be gone. The session-reset hook must have run
 * exactly once, and the next started activity must be LoginActivity.
 */
package com.telrotro.app

import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.telrotro.app.login.AccountSession
import com.telrotro.app.ui.login.LoginActivity
import io.openim.android.ouicore.base.BaseApp
import io.openim.android.ouicore.data.LoginManager
import io.openim.android.ouicore.entity.LoginCertificate
import io.openim.android.ouicore.im.IM
import io.openim.android.ouicore.im.ImLoginHelper
import io.openim.android.ouicore.utils.AppEndpointHosts
import io.openim.android.sdk.OpenIMClient
import io.openim.android.sdk.enums.LoginStatus
import io.openim.android.sdk.internal.ImCore
import io.openim.android.sdk.listener.OnBase
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** Logout and forced offline: the IM session ends, the local session is reset, the login screen opens. */
@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApp::class)
class AccountSessionTest {

    @Test
    fun logoutEndsTheSessionAndOpensLogin() {
        // Resets the shared SDK core first, so state from other tests does not carry into this
        // one.
        ImCore.get().reset()
        val app = ApplicationProvider.getApplicationContext<BaseApp>()
        AppEndpointHosts.installFromApp("127.0.0.3", "127.0.0.3")
        assertTrue(IM.initSdk(app, false))
        ImLoginHelper.login(OnBase<String> { }, "dave", "token-d")
        LoginCertificate().apply { userID = "dave"; imToken = "token-d" }.cache(app)
        var reset = 0
        LoginManager.onSessionReset = { reset++ }

        AccountSession.logoutToLogin(app)
        // Advances the main looper by three seconds of virtual time so that work posted by the
        // logout runs before the assertions.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))

        assertFalse(OpenIMClient.getInstance().loginStatus == LoginStatus.LOGGED)
        assertNull(LoginCertificate.getCache(app))
        assertEquals(1, reset)
        // nextStartedActivity returns the earliest start recorded by the shadow application that
        // has not yet been read.
        assertEquals(LoginActivity::class.java.name, shadowOf(app).nextStartedActivity.component?.className)
    }
}
