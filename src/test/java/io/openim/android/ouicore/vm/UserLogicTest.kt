/*
 * Caches a login certificate, checks that UserLogic sees a cached user, then logs that user in
 * through the SDK and checks the callback, the login status and the SDK's user ID. Clearing the
 * certificate then ends the cached user. The steps run in one order: the cache is written before
 * the login, and the main looper is drained before the assertions.
 */
package io.openim.android.ouicore.vm

import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import io.openim.android.ouicore.base.BaseApp
import io.openim.android.ouicore.utils.AppEndpointHosts
import io.openim.android.ouicore.entity.LoginCertificate
import io.openim.android.ouicore.im.IM
import io.openim.android.sdk.OpenIMClient
import io.openim.android.sdk.internal.ImCore
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The login certificate's cache and the auto-login of the cached user. */
@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApp::class)
class UserLogicTest {

    @Test
    fun cachedCertificateLogsInAgainAndClearEndsIt() {
        ImCore.get().reset()
        val app = ApplicationProvider.getApplicationContext<BaseApp>()
        val logic = UserLogic()
        assertFalse(logic.isCacheUser())

        LoginCertificate().apply {
            userID = "carol"
            imToken = "token-c"
            chatToken = "chat-c"
        }.cache(app)
        // The app's in-memory certificate is dropped, so the checks below rest on the stored cache
        // alone.
        app.loginCertificate = null
        assertEquals("chat-c", LoginCertificate.getCache(app)?.chatToken)
        assertTrue(logic.isCacheUser())

        AppEndpointHosts.installFromApp("127.0.0.2", "127.0.0.2")
        assertTrue(IM.initSdk(app, false))
        var done = false
        logic.loginCacheUser { done = true }
        // Robolectric keeps the main looper paused, so idle runs the queued work that sets done
        // and loginStatus before they are asserted.
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(done)
        assertEquals(UserLogic.LoginStatus.SUCCESS, logic.loginStatus.value)
        assertEquals("carol", OpenIMClient.getInstance().loginUserID)

        LoginCertificate.clear()
        // It is dropped again after clear, so the following checks cannot find the old certificate
        // in memory.
        app.loginCertificate = null
        assertNull(LoginCertificate.getCache(app))
        assertFalse(logic.isCacheUser())
    }
}
