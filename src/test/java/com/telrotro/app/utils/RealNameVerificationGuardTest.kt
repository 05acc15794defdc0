/*
 * Robolectric tests for RealNameVerificationGuard and VerificationViewModel. Each test gets a
 * fresh host activity, and nextScreen() reads which activity the guard started. The verification
 * state comes from UserCache for the cached check and from a Verification record for navigation. A
 * failed server check sends the user to the form and calls the blocked callback.
 */
package com.telrotro.app.utils

import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import com.telrotro.app.ui.mine.RealNameVerificationActivity
import com.telrotro.app.ui.mine.VerificationStatusActivity
import com.telrotro.app.vm.VerificationViewModel
import com.telrotro.shybase.cache.UserCache
import com.telrotro.shybase.model.MineUseInfo
import com.telrotro.shybase.model.Verification
import com.telrotro.shybase.utils.MMKVUtil
import com.telrotro.shybase.utils.json
import io.openim.android.ouicore.base.BaseApp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * Real-name verification and its gate before sign-in and the wallet. Asking the server stops at the request's
 * hidden media type (`"".toMediaType()`), which the gate takes as "not verified": it opens the form.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApp::class)
class RealNameVerificationGuardTest {

    private lateinit var host: AppCompatActivity

    /**
     * Only is_verify differs between the users the tests put into UserCache.
     */
    private fun user(isVerify: Int) = json.decodeFromString<MineUseInfo>(
        """{"avatar":"","balance":0,"email":"","name":"ann","phone":"","sex":0,"short_no":"","status":1,"uid":"u1",
           "username":"ann","zone":"","alipay":null,"wechat":null,"bank":null,"user_level":0,"deposit_balance":0,
           "equity_balance":0,"is_verify":$isVerify}""",
    )

    /**
     * Robolectric's nextStartedActivity removes the intent it returns, so each call reads the next
     * unread start, or null when there is none.
     */
    private fun nextScreen() = shadowOf(host).nextStartedActivity?.component?.className

    @Before
    fun setUp() {
        MMKVUtil.init(BaseApp.inst())
        host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
    }

    @Test
    fun verifiedUserPassesAndUnverifiedUserIsSentToTheForm() {
        UserCache.instance.user = user(isVerify = 1)
        var passed = 0
        var blocked = 0
        RealNameVerificationGuard.ensureVerified(host, { passed++ }, { blocked++ })
        // A verified cached user passes straight away: passed is 1 without idling the looper.
        assertEquals(1, passed)
        // For a verified user this returns false, so no toast is shown.
        assertFalse(RealNameVerificationGuard.toastIfUnverifiedOnAction(host))

        UserCache.instance.user = user(isVerify = 0)
        RealNameVerificationGuard.ensureVerified(host, { passed++ }, { blocked++ })
        // The unverified path finishes on the main looper, so it is idled before the counters are
        // read.
        shadowOf(Looper.getMainLooper()).idle()
        // passed stays at 1 from the first call, and only blocked goes up.
        assertEquals(1, passed)
        assertEquals(1, blocked)
        assertEquals(RealNameVerificationActivity::class.java.name, nextScreen())
        assertTrue(RealNameVerificationGuard.toastIfUnverifiedOnAction(host))
    }

    @Test
    fun aPendingRecordShowsItsStatusAndARejectedOneTheFormAgain() {
        RealNameVerificationGuard.navigateToVerification(host, Verification(status = 0))
        // Status 0 opens the status screen rather than the form.
        assertEquals(VerificationStatusActivity::class.java.name, nextScreen())
        RealNameVerificationGuard.navigateToVerification(host, Verification(status = 2))
        // Status 2 opens the form again.
        assertEquals(RealNameVerificationActivity::class.java.name, nextScreen())
        // Status 1 counts as verified.
        assertTrue(RealNameVerificationGuard.isVerified(Verification(status = 1)))
    }

    @Test
    fun statusLoadAndSubmitStopAtTheRequest() {
        val vm = VerificationViewModel()
        vm.loadVerification()
        vm.submit("Ann", "110101199003070011")
        shadowOf(Looper.getMainLooper()).idle()
        // Both calls fail: the page is in error state 3, submitSuccess stays null and an error
        // message is set.
        assertEquals(3, vm.uiState.value.pageStatus)
        assertNull(vm.submitSuccess.value)
        assertFalse(vm.errorMsg.value.isNullOrEmpty())
    }
}
