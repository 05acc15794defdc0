/** Stand-in for RDelivery's multi-process sync (outside code, not served): the app runs one process here. */
package com.tencent.rdelivery.data

import android.content.Context
import com.tencent.rdelivery.RDeliverySetting
import com.tencent.rdelivery.net.RequestManager

class MultiProcessDataSynchronizer(val requestManager: RequestManager, val setting: RDeliverySetting, val context: Context)
