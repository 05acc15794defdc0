package com.telrotro.app.vm

import android.os.Looper
import io.openim.android.ouicore.base.BaseApp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * The withdrawal accounts through WithdrawalAccountViewModel, which the account list and add screens share
 * (they stop at their binding lookup, see README): each request stops where the HTTP client can't be built.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApp::class)
class WithdrawalAccountViewModelTest {

    @Test
    fun failedAccountRequestsLeaveNoAccountAndReportTheError() {
        val vm = WithdrawalAccountViewModel()
        vm.loadAccounts()
        vm.loadVerification()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(3, vm.uiState.value.pageStatus)
        assertTrue(vm.uiState.value.accounts.isEmpty())
        assertNull(vm.uiState.value.verification)

        vm.addWithdrawal("Ann", "6222000011112222", "Bank", cardType = WithdrawalViewModel.TYPE_BANK)
        shadowOf(Looper.getMainLooper()).idle()
        assertNotNull(vm.errorMsg.value)
        assertNull(vm.addSuccess.value)
    }
}
