/*
 * Polls for updates on a fixed period using a main-looper Handler: SDK_INIT starts the timer, each
 * timer message triggers an update and re-arms itself, and a background event cancels it.
 * nextUpdateTime records when the next poll is due. On returning to the foreground, the updater
 * either polls at once if that moment has passed, or resumes with the remaining time.
 */
package com.tencent.rdelivery.update

import android.os.Handler
import android.os.Looper
import android.os.Message
import android.os.SystemClock

import apkmanager.stringen.v1.StringLookup

import com.tencent.raft.standard.task.IRTask
import com.tencent.rdelivery.RDeliverySetting
import com.tencent.rdelivery.net.RDeliveryRequest
import com.tencent.rdelivery.net.RequestManager
import com.tencent.rdelivery.util.appendTag

/**
 * 定时器轮询器，按时间间隔触发更新。
 *
 * 变更情况如下：
 * 1. 收到启动事件时即开始轮询。
 * 2. 当轮询回调被触发时，重新设定定时器。
 * 3. 当轮询在前台被发现期间可能超过了时间间隔范围，立即触发轮询，或者刷新为剩余时长。
 */
internal class PeriodicUpdater(
  requestManager: RequestManager,
  taskInterface: IRTask,
  val setting: RDeliverySetting
) : AbsUpdater(requestManager, taskInterface) {

  @Volatile
  private var running = false

  /**
   * The period is in seconds; init replaces the 4-hour default with setting.realUpdateInterval.
   */
  @Volatile
  private var requestPeriod = 4 * 60 * 60

  //定时器进行轮询请求任务
  private val handler: Handler

  //粗略计时：应用切换后台的时间
  private var backgroundStartTime: Long = -1

  //粗略计时：下一次轮询更新时间
  private var nextUpdateTime: Long = -1

  init {
    requestPeriod = setting.realUpdateInterval

    // The handler is bound to the main looper, so handleMessage and every poll it triggers run on
    // the main thread.
    handler = object : Handler(Looper.getMainLooper()) {
      override fun handleMessage(msg: Message) {
        val what = msg.what
        when (what) {
          MSG_PERIODIC_UPDATE -> {
            setting.logger?.d(
              appendTag(StringLookup._se_v1("").intern(), setting.extraTagStr),
              StringLookup._se_v1("").intern()
            )
            triggerUpdate()
            val target = msg.target
            // Removing pending messages before re-sending keeps at most one poll queued.
            target.removeMessages(MSG_PERIODIC_UPDATE)
            target.sendEmptyMessageDelayed(
              MSG_PERIODIC_UPDATE, requestPeriod * 1000L
            )
            scheduleNextUpdate(requestPeriod)
          }

          else -> {

          }
        }
      }
    }
  }

  private fun scheduleNextUpdate(delayInterval: Int) {
    // This is uptime in milliseconds, while delayInterval is in seconds, so an interval of 14400
    // gives now + 14,400,000.
    nextUpdateTime = SystemClock.uptimeMillis() + delayInterval * 1000L
    setting.logger?.d(
      StringLookup._se_v1("").intern(),
      StringLookup._se_v1("").intern() + nextUpdateTime
    )
  }

  private fun startPeriodic(delayInterval: Int) {
    setting.logger?.d(
      appendTag(StringLookup._se_v1("").intern(), setting.extraTagStr),
      StringLookup._se_v1("").intern() + delayInterval
    )
    handler.removeMessages(MSG_PERIODIC_UPDATE)
    handler.sendEmptyMessageDelayed(MSG_PERIODIC_UPDATE, delayInterval * 1000L)
    scheduleNextUpdate(delayInterval)
    running = true
  }

  private fun stopPeriodic() {
    setting.logger?.d(
      appendTag(StringLookup._se_v1("").intern(), setting.extraTagStr),
      StringLookup._se_v1("").intern()
    )
    handler.removeMessages(MSG_PERIODIC_UPDATE)
    running = false
  }

  override fun onEvent(event: Event) {
    // Each SDK_INIT restarts the full period from the current moment.
    if (event == Event.SDK_INIT) {
      startPeriodic(requestPeriod)
    } else if (event == Event.APP_BACKGROUND) {
      backgroundStartTime = SystemClock.uptimeMillis()
      stopPeriodic()
    } else if (event == Event.APP_FOREGROUND && backgroundStartTime > 0) {
      val now = SystemClock.uptimeMillis()
      setting.logger?.d(
        StringLookup._se_v1("").intern(),
        StringLookup._se_v1("").intern() + now + StringLookup._se_v1("").intern() + nextUpdateTime
      )
      // Example: with nextUpdateTime at 100000 and now at 40000, the timer restarts with
      // 60000/1000 = 60 s. If now has passed nextUpdateTime, an update fires immediately and the
      // full period restarts. A remainder under one second truncates to 0, which fires on the next
      // loop pass.
      val newDelay = if (now >= nextUpdateTime) {
        val period = requestPeriod
        triggerUpdate()
        period
      } else {
        ((nextUpdateTime - now) / 1000).toInt()
      }
      startPeriodic(newDelay)
    }
  }

  override fun getRequestSource(): RDeliveryRequest.RequestSource {
    return RDeliveryRequest.RequestSource.PERIODIC
  }

  companion object {
    const val MSG_PERIODIC_UPDATE = 1

    const val TAG = ""
  }
}
