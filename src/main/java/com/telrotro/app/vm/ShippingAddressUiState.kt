package com.telrotro.app.vm

import com.telrotro.shybase.model.ShippingAddressItem

/**
 * 收货地址列表页状态。
 * @property addresses 地址列表
 * @property pageStatus 页面状态
 */
data class ShippingAddressUiState(
    val addresses: List<ShippingAddressItem> = emptyList(),
    val pageStatus: Int = 0
)
