/*
 * Triggers one update with the START_UP request source whenever an SDK_INIT event arrives; all
 * other events are ignored.
 */
package com.tencent.rdelivery.update

import com.tencent.rdelivery.net.RDeliveryRequest
import com.tencent.rdelivery.net.RequestManager

/**
 * 启动立即触发更新
 */
internal class StartUpUpdater(
  requestManager: RequestManager
) : AbsUpdater(requestManager) {

  override fun onEvent(event: Event) {
    if (event == Event.SDK_INIT) {
      triggerUpdate()
    }
  }

  override fun getRequestSource(): RDeliveryRequest.RequestSource {
    return RDeliveryRequest.RequestSource.START_UP
  }
}
