package com.telrotro.app.vm

import android.os.Looper
import io.openim.android.ouicore.base.BaseApp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * Daily sign: the first load, sign now and make-up sign go through SignViewModel and stop at the request's
 * hidden media type: the page shows the error state and no reward dialog is raised.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApp::class)
class DailySignTest {

    @Test
    fun loadSignAndMakeupStopAtTheRequest() {
        val vm = SignViewModel()
        vm.loadInitialIfNeeded()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(3, vm.uiState.value.pageStatus)
        assertFalse(vm.uiState.value.isRefreshing)

        vm.errorMsg.value = null
        vm.signIn()
        vm.makeupSign("2026-12-01")
        vm.fetchNextSignRecordPage()
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(vm.signResult.value)
        assertFalse(vm.errorMsg.value.isNullOrEmpty())
        assertEquals(emptyList<Any>(), vm.uiState.value.signInfo.records)
    }
}
