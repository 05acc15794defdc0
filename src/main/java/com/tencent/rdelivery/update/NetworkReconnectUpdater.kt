/*
 * Triggers an update with the NETWORK_RECONNECT request source each time a NETWORK_RECONNECT event
 * arrives, and ignores every other event.
 */
package com.tencent.rdelivery.update

import com.tencent.rdelivery.net.RDeliveryRequest
import com.tencent.rdelivery.net.RequestManager

/**
 * 网络重连触发，可以拉取任务
 */
internal class NetworkReconnectUpdater(
  requestManager: RequestManager
) : AbsUpdater(requestManager) {

  override fun onEvent(event: Event) {
    if (event == Event.NETWORK_RECONNECT) {
      triggerUpdate()
    }
  }

  override fun getRequestSource(): RDeliveryRequest.RequestSource {
    return RDeliveryRequest.RequestSource.NETWORK_RECONNECT
  }
}
