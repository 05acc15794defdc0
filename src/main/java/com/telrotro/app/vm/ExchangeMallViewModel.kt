/*
 * Drives the points mall: the score balance from the wallet, a paged product list in uiState,
 * order creation reported through one-shot events, and one page of orders. loadProducts records
 * the last page that loaded in productPage, and loadNextProducts continues from that page.
 * loadNextProducts clears productHasMore before it starts, so a second call made before the
 * response arrives does nothing. Order failures are split between a platform-blocked event and a
 * generic failure event.
 */
package com.telrotro.app.vm

import com.telrotro.shybase.model.MallScoreOrderCreateResponse
import com.telrotro.shybase.model.MallScoreOrderListResponse
import com.telrotro.shybase.model.MallScoreProductListResponse
import com.telrotro.shybase.net.api.MallApiServiceProvider
import com.telrotro.shybase.net.api.createOrderData
import com.telrotro.shybase.net.api.getOrderListData
import com.telrotro.shybase.net.api.getProductListData
import com.telrotro.shybase.repository.MineRepository
import com.telrotro.shybase.vm.BaseViewModel
import com.telrotro.shybase.vm.SingleLiveEvent
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

/**
 * 积分商城 ViewModel：积分余额、分页商品、兑换下单与兑换订单。
 */
class ExchangeMallViewModel : BaseViewModel() {

    private val _uiState = MutableStateFlow(ExchangeMallUiState())
    val uiState: StateFlow<ExchangeMallUiState> = _uiState.asStateFlow()

    val createOrderSuccess = SingleLiveEvent<MallOrderCreateEvent>()
    val createOrderFailed = SingleLiveEvent<String>()
    /** 平台未开放兑换（服务端 500） */
    val createOrderPlatformBlocked = SingleLiveEvent<String>()

    /**
     * This is the last page that loaded successfully. A failed load leaves it unchanged, so the
     * next call asks for the same page again.
     */
    private var productPage = 0

    fun loadScoreBalance() {
        launch(false) {
            val wallet = MineRepository.getWallet()
            _uiState.update { it.copy(scoreBalance = wallet.score) }
        }
    }

    /** 加载第 [page] 页商品；第 1 页替换列表，其余追加 */
    fun loadProducts(page: Int) {
        // Only a first-page load counts as refreshing.
        _uiState.update { it.copy(isRefreshing = page == 1) }
        launch(showLoading = false, error = { e ->
            _uiState.update {
                // pageStatus becomes 3 only when no products are shown. For a later page,
                // productHasMore is set true again, which undoes the clear in loadNextProducts so
                // paging can retry.
                it.copy(
                    pageStatus = if (it.productList.isEmpty()) 3 else it.pageStatus,
                    productHasMore = it.productHasMore || page > 1,
                    isRefreshing = false,
                )
            }
            errorMsg.value = e.message.orEmpty()
        }) {
            val res = MallApiServiceProvider.api
                .getProductListData<MallScoreProductListResponse>(page, PRODUCT_PAGE_SIZE) ?: MallScoreProductListResponse()
            productPage = page
            _uiState.update {
                // Page 1 replaces the list and other pages append to it. More remain while the
                // combined size is below total and the last page was not empty. For example, total
                // 45 after two pages of 20 gives 40 < 45, so productHasMore stays true.
                val list = if (page == 1) res.list else it.productList + res.list
                it.copy(
                    pageStatus = if (list.isEmpty()) 2 else 1,
                    productList = list,
                    productHasMore = list.size < res.total && res.list.isNotEmpty(),
                    isRefreshing = false,
                )
            }
        }
    }

    fun loadNextProducts() {
        if (!_uiState.value.productHasMore) return
        _uiState.update { it.copy(productHasMore = false) }
        loadProducts(productPage + 1)
    }

    fun createOrder(productId: Int, addressId: Int, quantity: Int, payScores: Double, payAmount: Double) {
        // MallScoreOrderErrors.isPlatformNotOpen decides which event receives the error message.
        launch(error = { e ->
            val message = e.message.orEmpty()
            if (MallScoreOrderErrors.isPlatformNotOpen(e)) createOrderPlatformBlocked.setValue(message)
            else createOrderFailed.setValue(message)
        }) {
            val res = MallApiServiceProvider.api
                .createOrderData<MallScoreOrderCreateResponse>(productId, addressId, quantity) ?: MallScoreOrderCreateResponse()
            // payScores and payAmount are not sent to the server. They only travel with the order
            // number into the success event.
            createOrderSuccess.setValue(MallOrderCreateEvent(res.orderNo, payScores, payAmount))
        }
    }

    /** 加载第 [page] 页兑换订单 */
    fun loadOrders(page: Int) {
        launch(showLoading = false) {
            val res = MallApiServiceProvider.api
                .getOrderListData<MallScoreOrderListResponse>(page, ORDER_PAGE_SIZE) ?: MallScoreOrderListResponse()
            // Orders are replaced by this page, not appended, and the page number is stored with
            // them.
            _uiState.update { it.copy(orders = res, ordersPage = page) }
        }
    }

    companion object {
        const val PRODUCT_PAGE_SIZE = 20
        const val ORDER_PAGE_SIZE = 10
    }
}
