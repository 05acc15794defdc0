/*
 * Drives ImLoginHelper's login and logout against the in-process IM core under Robolectric and
 * reads each outcome from a small OnBase recorder plus the client's login state. The core is reset
 * first, so a login before SDK init must fail. Then local endpoint hosts are installed and the SDK
 * is initialised, after which two logins in a row switch the user from alice to bob and logout
 * leaves the client not logged in. Every check comes after the main looper is idled, because the
 * callbacks are only read once queued work has run.
 */
package io.openim.android.ouicore.im

import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import io.openim.android.ouicore.base.BaseApp
import io.openim.android.ouicore.utils.AppEndpointHosts
import io.openim.android.sdk.OpenIMClient
import io.openim.android.sdk.enums.LoginStatus
import io.openim.android.sdk.internal.ImCore
import io.openim.android.sdk.listener.OnBase
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** IM login and logout through ImLoginHelper against the in-process IM. */
@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApp::class)
class ImLoginHelperTest {

    /**
     * Records one callback outcome: success stays null until onSuccess runs and errorCode stays 0
     * until onError runs, so the assertions can tell which path fired.
     */
    private class Result : OnBase<String> {
        var success: String? = null
        var errorCode = 0

        override fun onSuccess(data: String?) {
            // orEmpty turns a null payload into "", which is why successful logins are compared
            // with "" rather than null.
            success = data.orEmpty()
        }

        override fun onError(code: Int, error: String?) {
            errorCode = code
        }
    }

    private val client get() = OpenIMClient.getInstance()

    /**
     * Runs main-looper work due within 5 seconds of fake time, so callbacks posted to the main
     * thread have landed before the asserts.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(5, TimeUnit.SECONDS)

    @Test
    fun loginBeforeInitFailsThenLoginSwitchesUserAndLogsOut() {
        // Reset drops any SDK init left by an earlier test, so this login really comes before
        // init.
        ImCore.get().reset()
        val early = Result()
        ImLoginHelper.login(early, "alice", "token-a")
        idle()
        assertNull(early.success)
        assertNotEquals(0, early.errorCode)
        assertNotEquals(LoginStatus.LOGGED, client.loginStatus)

        // Hosts are installed before initSdk, and the test expects initSdk to return true only
        // after that.
        AppEndpointHosts.installFromApp("127.0.0.1", "127.0.0.1")
        assertTrue(IM.initSdk(ApplicationProvider.getApplicationContext(), false))
        val first = Result()
        ImLoginHelper.login(first, "alice", "token-a")
        idle()
        assertEquals("", first.success)
        assertEquals("alice", client.loginUserID)

        val second = Result()
        // A second login with no logout in between still succeeds and moves loginUserID to bob.
        ImLoginHelper.login(second, "bob", "token-b")
        idle()
        assertEquals("", second.success)
        assertEquals("bob", client.loginUserID)

        var loggedOut = false
        ImLoginHelper.logout({ loggedOut = true })
        idle()
        assertTrue(loggedOut)
        assertNotEquals(LoginStatus.LOGGED, client.loginStatus)
    }
}
