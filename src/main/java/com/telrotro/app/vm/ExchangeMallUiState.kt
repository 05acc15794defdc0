package com.telrotro.app.vm

import com.telrotro.shybase.model.MallScoreOrderListResponse
import com.telrotro.shybase.model.MallScoreProduct

/**
 * 积分商城 UI 状态
 *
 * @property pageStatus 页面状态
 * @property scoreBalance 用户剩余积分
 * @property orders 积分兑换订单数据
 * @property ordersPage 当前订单页码
 */
data class ExchangeMallUiState(
    val pageStatus: Int = 0,
    val productList: List<MallScoreProduct> = emptyList(),
    val productHasMore: Boolean = false,
    val scoreBalance: Double = 0.0,
    val orders: MallScoreOrderListResponse? = null,
    val ordersPage: Int = 0,
    val isRefreshing: Boolean = false
)
