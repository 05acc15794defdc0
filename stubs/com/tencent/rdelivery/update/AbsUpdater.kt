/** Stand-in for RDelivery's updater base (outside code, not served): an updater pulls all items on its events. */
package com.tencent.rdelivery.update

import com.tencent.raft.standard.task.IRTask
import com.tencent.rdelivery.net.RDeliveryRequest
import com.tencent.rdelivery.net.RequestManager

abstract class AbsUpdater(val requestManager: RequestManager, val taskInterface: IRTask? = null) {
    enum class Event { SDK_INIT, INIT_FINISH, APP_FOREGROUND, APP_BACKGROUND, NETWORK_RECONNECT }

    abstract fun onEvent(event: Event)

    abstract fun getRequestSource(): RDeliveryRequest.RequestSource

    fun triggerUpdate() {
        requestManager.requestFullRemoteData(getRequestSource(), null)
    }
}
