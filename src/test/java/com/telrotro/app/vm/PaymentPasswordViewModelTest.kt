package com.telrotro.app.vm

import android.os.Looper
import io.openim.android.ouicore.base.BaseApp
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * Setting the payment password. The screen checks the six digits and the repeat before it calls the view
 * model, and stops at its binding lookup (README); the request then stops where the HTTP client can't be built.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApp::class)
class PaymentPasswordViewModelTest {

    @Test
    fun setPasswordRequestFailsWithAnErrorAndNoSuccess() {
        val vm = PaymentPasswordViewModel()
        vm.setPayPassword("", "123456")
        shadowOf(Looper.getMainLooper()).idle()
        assertNotNull(vm.errorMsg.value)
        assertNull(vm.setPayPasswordSuccess.value)
    }
}
