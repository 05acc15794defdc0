package com.telrotro.app.vm

import android.os.Looper
import com.telrotro.app.bean.FindQuestionBean
import com.telrotro.shybase.net.openim.OpenImResponseParser
import io.openim.android.ouicore.base.BaseApp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * Login, register and the forgotten password as LoginVM carries them out (the screens that drive it stop earlier, see
 * README). The password rule is checked first; the request's string parts are then typed with a hidden media
 * type (`"".toMediaType()` in ouicore's Parameter), so the call stops while building the request.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApp::class)
class LoginVMTest {

    @Test
    fun weakRegisterPasswordIsRefusedAndRequestsStopAtTheirParameters() {
        val vm = LoginVM()
        vm.register("13800000000", "abc12", "Ann", null)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(BaseApp.inst().getString(com.telrotro.app.R.string.password_rule_mixed_8_20), vm.toastMessage.value)
        assertNull(vm.loadingVisible.value)

        assertThrows(IllegalArgumentException::class.java) { vm.register("13800000000", "abcd1234", "Ann", null) }
        assertThrows(IllegalArgumentException::class.java) { vm.login("13800000000", "abcd1234", null, null) }
        assertNull(vm.loadingVisible.value)
    }

    /** The forgotten-password flow's first step, looking up the security question by phone, and its answer's parse. */
    @Test
    fun forgottenPasswordLookupStopsAtItsParameters() {
        val vm = LoginVM()
        assertThrows(IllegalArgumentException::class.java) { vm.findByPhone("13800000000") }
        assertNull(vm.loadingVisible.value)
        assertNull(vm.loginSuccess.value)

        val found = OpenImResponseParser.parseObject(
            """{"errCode":0,"data":{"question":"First pet?","questionID":2,"userID":"u1"}}""", FindQuestionBean::class.java,
        )
        assertEquals("First pet?", found.question)
    }
}
