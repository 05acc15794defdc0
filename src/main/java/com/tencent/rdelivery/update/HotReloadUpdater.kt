/*
 * Triggers an update when the app returns to the foreground after more than RELOAD_TIMEOUT_MS in
 * the background. It records the uptime at each background event and compares against it on the
 * next foreground event.
 */
package com.tencent.rdelivery.update

import android.os.SystemClock

import com.tencent.rdelivery.net.RDeliveryRequest
import com.tencent.rdelivery.net.RequestManager

/**
 * 热加载触发，当回到前台的时候，如果已经缓存的时间超过 [RELOAD_TIMEOUT_MS]，那么同样更新一次
 */
internal class HotReloadUpdater(
  requestManager: RequestManager
) :
  AbsUpdater(requestManager) {

  /**
   * A value of -1 means no background event has been seen yet, so a foreground event before the
   * first one is ignored.
   */
  private var backgroundTime: Long = -1

  private fun elapsedSinceBackground(): Long {
    val reallyNow = SystemClock.uptimeMillis()
    return reallyNow - backgroundTime
  }

  override fun onEvent(event: Event) {
    if (event == Event.APP_FOREGROUND && backgroundTime > 0) {
      val elapsed = elapsedSinceBackground()
      if (elapsed > RELOAD_TIMEOUT_MS) {
        triggerUpdate()
      }
    } else if (event == Event.APP_BACKGROUND) {
      backgroundTime = SystemClock.uptimeMillis()
    }
  }

  override fun getRequestSource(): RDeliveryRequest.RequestSource {
    return RDeliveryRequest.RequestSource.HOT_RELOAD
  }

  companion object {
    /**
     * 热加载时间间隔，切到后台超过该时长后回到前台时拉取任务
     */
    const val RELOAD_TIMEOUT_MS = 30L * 1000L
  }
}
