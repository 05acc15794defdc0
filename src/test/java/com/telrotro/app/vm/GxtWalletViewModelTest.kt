package com.telrotro.app.vm

import android.os.Looper
import com.telrotro.shybase.model.MineUseInfo
import io.openim.android.ouicore.base.BaseApp
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * The wallet overview through GxtWalletViewModel (the screen stops at its binding lookup, see README): the
 * cached user's balances show first; the wallet request then stops where the HTTP client can't be built.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApp::class)
class GxtWalletViewModelTest {

    @Test
    fun cachedBalancesShowThenAFailedRefreshShowsTheError() {
        val vm = GxtWalletViewModel()
        vm.applyUser(
            MineUseInfo(
                "", 12.5, "", "Ann", "", "", 0, "", 1, "u1", "ann", "", null, null, null, 0,
                deposit_balance = 300.0, equity_balance = 0.0, score = 7.0,
            ),
        )
        assertEquals(12.5, vm.uiState.value.cashBalance, 0.0)
        // The default (not XBF) wallet shows the deposit balance on the pension card.
        assertEquals(300.0, vm.uiState.value.pensionBalance, 0.0)

        vm.refresh()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(3, vm.uiState.value.pageStatus)
        assertEquals(12.5, vm.uiState.value.cashBalance, 0.0)
    }
}
