/*
 * Robolectric tests for the settings screens' logic. setUp builds a fresh AppCompatActivity host
 * for each test, and idle() drains the main looper so that toasts and view-model results from
 * background work can be seen. The password test attaches the watchers to an inflated layout
 * rather than a running screen. The font test shows that select() only moves the selection, while
 * switchFontScale persists the level and restarts MainActivity.
 */
package com.telrotro.app.ui.mine

import android.os.Looper
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.telrotro.app.R
import com.telrotro.app.databinding.ActivityChangePasswordBinding
import com.telrotro.app.ui.MainActivity
import com.telrotro.app.utils.AppUpgradeChecker
import com.telrotro.app.utils.BackgroundPolicyNavigator
import com.telrotro.app.vm.CancelAccountViewModel
import com.telrotro.app.vm.ChangePasswordViewModel
import com.telrotro.app.vm.FontSizeViewModel
import com.telrotro.app.vm.SystemMaintenanceViewModel
import io.openim.android.ouicore.base.BaseApp
import io.openim.android.ouicore.utils.FontScaleLevel
import io.openim.android.ouicore.utils.FontScalePreference
import io.openim.android.ouicore.utils.LanguageUtil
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
import org.robolectric.shadows.ShadowToast

/**
 * Settings, the password change, account deletion, font size, the background guidance
 * and the maintenance notice through what their screens call. Requests stop at their hidden media type.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApp::class)
class SettingsAndAccountTest {

    /**
     * Rebuilt before every test, so started activities and finishing state do not carry over
     * between tests.
     */
    private lateinit var host: AppCompatActivity

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Before
    fun setUp() {
        host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
    }

    @Test
    fun upgradeCheckReportsTheFailedFetch() {
        AppUpgradeChecker.check(host, true)
        idle()
        // The failed fetch shows up only as a toast, read after the looper has been idled.
        assertEquals(host.getString(R.string.app_update_fetch_failed), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun differingNewPasswordsAreFlaggedAndChangeAndDeletionStopAtTheRequest() {
        val binding = ActivityChangePasswordBinding.inflate(host.layoutInflater)
        // Only the watchers' logic runs here: the layout is inflated against the host and never
        // attached to a screen.
        binding.pwdAgain.pwdView.addTextChangedListener(AgainPwdTextWatcher(binding, host))
        binding.pwdOld.pwdView.addTextChangedListener(OldPwdTextWatcher(binding, host))
        // The tip view comes from shybase's layout inside the confirm field.
        val tip = binding.pwdAgain.findViewById<android.widget.TextView>(com.telrotro.shybase.R.id.tvTip)!!
        binding.pwdNew.pwdView.setText("abcd1234")
        // The new password is set first, so the watcher compares "abcd1235" with "abcd1234", finds
        // they differ in the last character and shows the tip.
        binding.pwdAgain.pwdView.setText("abcd1235")
        assertEquals(View.VISIBLE, tip.visibility)
        assertEquals(host.getString(R.string.login_error_pwd_mismatch), tip.text.toString())
        binding.pwdAgain.pwdView.setText("abcd1234")
        // Once both fields match, the tip is no longer visible.
        assertFalse(tip.visibility == View.VISIBLE)

        val change = ChangePasswordViewModel()
        change.modifyPassword("old12345", "abcd1234")
        val cancel = CancelAccountViewModel()
        cancel.cancelAccount()
        idle()
        assertNull(change.modifySuccess.value)
        // Both requests fail, so each view model leaves its success value null and sets an error
        // message.
        assertFalse(change.errorMsg.value.isNullOrEmpty())
        assertNull(cancel.cancelSuccess.value)
        assertFalse(cancel.errorMsg.value.isNullOrEmpty())
    }

    @Test
    fun chosenFontSizeIsKeptAndMainRestarts() {
        val vm = FontSizeViewModel()
        // Starts from whatever level is persisted, so the test does not depend on an earlier run.
        vm.load(FontScalePreference.currentLevel(host))
        vm.select(FontScaleLevel.NORMAL)
        // After selecting NORMAL, the applied level equals the selected one.
        assertEquals(vm.uiState.value.applied, vm.uiState.value.selected)
        vm.select(FontScaleLevel.LARGE)
        // Selecting LARGE moves only the selection; the applied level stays NORMAL until
        // switchFontScale runs.
        assertEquals(FontScaleLevel.NORMAL, vm.uiState.value.applied)

        // Persists the level, finishes the host and starts MainActivity; the next three assertions
        // check each of these effects.
        LanguageUtil.switchFontScale(vm.uiState.value.selected, host, MainActivity::class.java)
        assertEquals(FontScaleLevel.LARGE, FontScalePreference.currentLevel(host))
        assertTrue(host.isFinishing)
        assertEquals(MainActivity::class.java.name, shadowOf(host).nextStartedActivity.component?.className)
        // Puts the stored level back to NORMAL for later tests.
        FontScalePreference.persist(host, FontScaleLevel.NORMAL)
    }

    @Test
    fun guidanceOpensTheSystemPageAndMaintenanceConfigStopsAtTheRequest() {
        // Returns true once the app-details page has been started, and the shadow then holds that
        // intent.
        assertTrue(BackgroundPolicyNavigator.openAppDetails(host))
        assertTrue(shadowOf(host).nextStartedActivity != null)

        val vm = SystemMaintenanceViewModel()
        vm.loadConfig()
        idle()
        // A failed config load leaves the page in error state 3.
        assertEquals(3, vm.uiState.value.pageStatus)
    }
}
