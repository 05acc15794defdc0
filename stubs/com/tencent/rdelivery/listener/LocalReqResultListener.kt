/** Stand-in for RDelivery's local-storage request listener (outside code, not served): the items it changed. */
package com.tencent.rdelivery.listener

import com.tencent.rdelivery.data.RDeliveryData

interface LocalReqResultListener {
    fun onSuccess(addedDatas: List<RDeliveryData>, deletedDatas: List<RDeliveryData>, modifiedDatas: List<RDeliveryData>)
    fun onFail(reason: String)
}
