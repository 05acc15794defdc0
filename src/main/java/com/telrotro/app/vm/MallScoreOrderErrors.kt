/*
 * Classifies a failed order request: true only for a ServiceException with code 500 whose message
 * contains a fixed marker text.
 */
package com.telrotro.app.vm

import apkmanager.stringen.v1.H7f96fc5e

import com.telrotro.shybase.net.classic.ServiceException

/** 积分商城创建订单常见错误判定 */
object MallScoreOrderErrors {

    fun isPlatformNotOpen(error: Exception): Boolean {
        val e = error as? ServiceException ?: return false
        return e.code == 500 && e.message.contains(H7f96fc5e._se_v1("").intern())
    }
}
