package com.telrotro.app.vm

import com.telrotro.shybase.vm.BaseViewModel

/** H5 兑换/政策页（ExchangeMallFragment）的 ViewModel：页面只由 WebView 加载配置的地址，无自有数据。 */
class ExchangeMallH5ViewModel : BaseViewModel()
