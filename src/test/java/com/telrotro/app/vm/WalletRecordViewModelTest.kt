package com.telrotro.app.vm

import android.os.Looper
import com.telrotro.shybase.model.WalletItem
import com.telrotro.shybase.model.WalletRecord
import com.telrotro.shybase.model.WithdrawalRecord
import io.openim.android.ouicore.base.BaseApp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * Withdrawal records and the wallet ledgers as their screens page them through WalletRecordViewModel
 * (the screens themselves stop at their binding lookup, see README). The record request stops where the HTTP
 * client can't be built, so the pages that the screens would get are put into the state here.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApp::class)
class WalletRecordViewModelTest {

    @Test
    fun withdrawalRecordQueryIsKeptAndAFailedRequestReportsAnError() {
        val vm = WalletRecordViewModel()
        val query = walletRecordQueryForWithdrawalRecord("2026-11-16", "2026-12-16")
        vm.loadRecords(query, 1)
        shadowOf(Looper.getMainLooper()).idle()
        val state = vm.uiState.value
        assertTrue(state.recordsQuery!!.matches(query))
        assertNull(state.withdrawalRecords)
        assertNotNull(vm.errorMsg.value)
        assertFalse(evaluateWalletRecordPageApply(state, query, null, 0).shouldApply)
    }

    @Test
    fun ledgerPagesApplyOncePerPageAndOnlyForTheirQuery() {
        val bond = walletRecordQueryForXgfcLedger(XGFC_LEDGER_TYPE_BOND)
        val row = WalletItem(amount = 1.0)
        val page1 = walletRecordSuccessState(WalletRecordUiState(), bond, 1, records = WalletRecord(List(10) { row }, total = 15))
        val first = evaluateWalletRecordPageApply(page1, bond, null, 0)
        assertEquals(WalletRecordApplyDecision(true, bond, 1), first)
        assertTrue(walletRecordHasMore(page1.records!!, first.nextAppliedPage, 10))
        // The same page emitted again is not added twice.
        assertFalse(evaluateWalletRecordPageApply(page1, bond, bond, 1).shouldApply)

        val page2 = walletRecordSuccessState(page1, bond, 2, records = WalletRecord(List(5) { row }, total = 15))
        val second = evaluateWalletRecordPageApply(page2, bond, bond, 1)
        assertEquals(2, second.nextAppliedPage)
        assertFalse(walletRecordHasMore(page2.records!!, 2, 10))

        // A page of another date range is not shown under this one.
        val other = walletRecordQueryForWithdrawalWallet(3, "2026-12-01", "2026-12-16")
        assertFalse(evaluateWalletRecordPageApply(page2, other, bond, 2).shouldApply)
        val withdrawals = WithdrawalRecord(emptyList(), total = 0)
        assertFalse(withdrawalRecordHasMore(withdrawals, 1, 10))
    }

    @Test
    fun walletTabsFollowTheIntentAndTheAssetMapping() {
        assertEquals(XgfcWalletRecordTab.SCORE, resolveInitialXgfcWalletTab(XGFC_WALLET_TAB_SCORE, false))
        assertEquals(XgfcWalletRecordTab.SALARY, resolveInitialXgfcWalletTab(99, false))
        assertEquals(XgfcWalletRecordTab.YRWB_CASH, resolveInitialXgfcWalletTab(XGFC_WALLET_TAB_PENSION, true))
        assertEquals(XgfcWalletRecordTab.YRWB_POLICY, resolveInitialXgfcWalletTab(XGFC_WALLET_TAB_YRWB_POLICY, true))
        assertEquals(BaseApp.inst().getString(com.telrotro.app.R.string.yrwb_wallet_policy_fund), XgfcWalletRecordTab.YRWB_POLICY.title)
    }
}
