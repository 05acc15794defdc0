package com.telrotro.app.vm

/** Where a QL withdrawal is paid to: a bank card or an alipay account. */
enum class QlWithdrawChannel {
    BANK,
    ALIPAY,
}
