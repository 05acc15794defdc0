/*
 * Robolectric tests for ExchangeMallViewModel, LuckyWheelViewModel, LuckyWheelRecordsViewModel and
 * two pure helpers. Each test starts requests and then idles the main looper once so that every
 * failure lands before the state is checked. The helpers are tested directly with built records
 * and exceptions: MallScoreOrderErrors decides the platform-closed case, and filterByTab and
 * isDone split wheel records into tabs.
 */
package com.telrotro.app.vm

import android.os.Looper
import com.telrotro.shybase.model.BigWheelRecordItem
import com.telrotro.shybase.net.classic.ServiceException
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
 * Score mall, its orders and the lucky wheel with its records: each request stops at the hidden
 * media type; what the view models decide before and after it is checked.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApp::class)
class MallAndLotteryTest {

    /**
     * Runs everything posted to the main looper, including results from background requests.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun mallProductsOrderAndOrderListStopAtTheRequest() {
        val vm = ExchangeMallViewModel()
        vm.loadProducts(1)
        vm.loadScoreBalance()
        vm.createOrder(productId = 5, addressId = 2, quantity = 1, payScores = 100.0, payAmount = 0.0)
        vm.loadOrders(1)
        idle()
        assertEquals(3, vm.uiState.value.pageStatus)
        // After a failed load no further product page is offered.
        assertFalse(vm.uiState.value.productHasMore)
        assertNull(vm.createOrderSuccess.value)
        // The order failure goes to createOrderFailed, not to createOrderPlatformBlocked, because
        // it is not a 500 ServiceException.
        assertNotNull(vm.createOrderFailed.value)
        assertNull(vm.createOrderPlatformBlocked.value)
        assertNull(vm.uiState.value.orders)
        // A failed order load leaves orders null and the page at 0.
        assertEquals(0, vm.uiState.value.ordersPage)
        // the platform-closed answer is a 500 business error; any other error is a plain failure
        assertTrue(MallScoreOrderErrors.isPlatformNotOpen(ServiceException(500, "closed")))
        // The same message with code 400 gives false, so the decision rests on the code, not the
        // text.
        assertFalse(MallScoreOrderErrors.isPlatformNotOpen(ServiceException(400, "closed")))
        // An exception that is not a ServiceException is never taken as platform-closed.
        assertFalse(MallScoreOrderErrors.isPlatformNotOpen(IllegalStateException("closed")))
    }

    @Test
    fun wheelRefusesToSpinBeforeItsActivityLoadsAndLoadStops() {
        val vm = LuckyWheelViewModel()
        vm.spin()
        // Spinning before the activity has loaded posts to spinBlocked, compared here with the
        // message the view model sets, and does not start a spin.
        assertEquals("", vm.spinBlocked.value)
        assertFalse(vm.uiState.value.spinning)
        vm.load()
        idle()
        assertEquals(3, vm.uiState.value.pageStatus)
        // The failed load sets error state 3 and leaves no activity, so a spin stays blocked.
        assertNull(vm.uiState.value.activity)
    }

    @Test
    fun recordsAreSortedIntoTabsAndLoadingStops() {
        val lost = BigWheelRecordItem(id = 1, isWinning = 0)
        val shipping = BigWheelRecordItem(id = 2, isWinning = 1, rewardType = "goods", status = 1)
        val received = BigWheelRecordItem(id = 3, isWinning = 1, rewardType = "goods", status = 3)
        val all = listOf(lost, shipping, received)
        // ALL returns the records unchanged and in input order.
        assertEquals(all, LuckyWheelRecordsViewModel.filterByTab(all, LuckyWheelRecordTab.ALL))
        // Only the winning goods record with status 1 is in progress.
        assertEquals(listOf(shipping), LuckyWheelRecordsViewModel.filterByTab(all, LuckyWheelRecordTab.IN_PROGRESS))
        // DONE holds the losing record and the goods record with status 3, in input order.
        assertEquals(listOf(lost, received), LuckyWheelRecordsViewModel.filterByTab(all, LuckyWheelRecordTab.DONE))
        // a hidden reward type ("" here) counts as issued at once
        assertTrue(LuckyWheelRecordsViewModel.isDone(shipping.copy(rewardType = "")))

        val vm = LuckyWheelRecordsViewModel()
        vm.selectTab(LuckyWheelRecordTab.DONE)
        vm.loadRecords(1)
        idle()
        // The tab chosen before loading is kept after the load fails, while records stay null.
        assertEquals(LuckyWheelRecordTab.DONE, vm.uiState.value.tab)
        assertNull(vm.uiState.value.records)
        assertFalse(vm.errorMsg.value.isNullOrEmpty())
    }
}
