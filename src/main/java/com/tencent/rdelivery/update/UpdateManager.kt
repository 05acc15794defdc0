/*
 * Builds the set of updaters selected by the bit flags in setting.updateStrategy and forwards
 * every event to each of them in insertion order. App foreground and background changes arrive
 * through an AppStateMonitor listener, and network reconnects through a NetworkMonitor listener.
 * Each monitor is created only when its strategy bit is set. SDK_INIT is not raised here, so it
 * reaches the updaters only through an outside dispatchEvent call.
 */
package com.tencent.rdelivery.update

import android.content.Context
import android.os.Handler
import android.os.Looper

import apkmanager.stringen.v1.StringLookup

import com.tencent.raft.standard.task.IRTask
import com.tencent.rdelivery.RDeliverySetting
import com.tencent.rdelivery.monitor.AppStateMonitor
import com.tencent.rdelivery.monitor.NetworkMonitor
import com.tencent.rdelivery.net.RequestManager
import com.tencent.rdelivery.util.appendTag

/**
 * 管理多个Updater，分发事件
 */
internal class UpdateManager(
  context: Context,
  val setting: RDeliverySetting,
  taskInterface: IRTask,
  requestManager: RequestManager
) {

  private val updaters = mutableListOf<AbsUpdater>()

  private var networkMonitor: NetworkMonitor? = null

  private var appStateMonitor: AppStateMonitor? = null

  /**
   * 前后台切换事件
   */
  private var appStateChangeListener: AppStateMonitor.AppStateChangeListener = object :
    AppStateMonitor.AppStateChangeListener {
    override fun onAppForeground() {
      dispatchEvent(AbsUpdater.Event.APP_FOREGROUND)
    }

    override fun onAppBackground() {
      dispatchEvent(AbsUpdater.Event.APP_BACKGROUND)
    }

  }

  private var networkChangeListener: NetworkMonitor.NetworkChangeListener = object :
    NetworkMonitor.NetworkChangeListener {
    override fun onReconnect() {
      dispatchEvent(AbsUpdater.Event.NETWORK_RECONNECT)
    }

  }

  init {

    // A null strategy leaves the list empty, so dispatchEvent reaches no updater.
    setting.updateStrategy?.let {
      if (matchesStrategy(it, RDeliverySetting.UpdateStrategy.START_UP.value)) {
        updaters.add(StartUpUpdater(requestManager))
      }
      if (matchesStrategy(it, RDeliverySetting.UpdateStrategy.PERIODIC.value)) {
        updaters.add(PeriodicUpdater(requestManager, taskInterface, setting))
      }
      if (matchesStrategy(it, RDeliverySetting.UpdateStrategy.HOT_RELOAD.value)) {
        updaters.add(HotReloadUpdater(requestManager))
        // The app state monitor is created later, on the main thread, so foreground and background
        // events can only start arriving after this posted task has run.
        Handler(Looper.getMainLooper()).post(object : Runnable {
          override fun run() {
            appStateMonitor = AppStateMonitor()
            appStateMonitor?.addListener(appStateChangeListener)
          }
        })

      }
      if (matchesStrategy(it, RDeliverySetting.UpdateStrategy.NETWORK_RECONNECT.value)) {
        updaters.add(NetworkReconnectUpdater(requestManager))
        // Unlike the app state monitor, this monitor is created synchronously on the constructing
        // thread.
        networkMonitor = NetworkMonitor(context, setting.logger)
        networkMonitor!!.addListener(networkChangeListener)
      }
    }

    setting.logger?.d(
      appendTag(StringLookup._se_v1("").intern(), setting.extraTagStr),
      StringLookup._se_v1("").intern() + updaters.size
    )
  }

  fun dispatchEvent(event: AbsUpdater.Event) {
    setting.logger?.d(
      appendTag(StringLookup._se_v1("").intern(), setting.extraTagStr),
      StringLookup._se_v1("").intern() + event
    )
    if (updaters.isNotEmpty()) {
      for (updater in updaters) {
        setting.logger?.d(
          appendTag(StringLookup._se_v1("").intern(), setting.extraTagStr),
          StringLookup._se_v1("").intern() + event + StringLookup._se_v1("").intern() + updater
        )
        // Updaters are called synchronously, on whatever thread raised the event.
        updater.onEvent(event)
      }
    }
  }

  companion object {
    const val TAG = ""
  }

  fun matchesStrategy(strategy: Int, targetStrategy: Int): Boolean {
    // The infix and binds tighter than ==, so this reads (strategy and targetStrategy) ==
    // targetStrategy. For example, strategy 5 with target 4 gives 4 and matches, while target 2
    // gives 0 and does not.
    return strategy and targetStrategy == targetStrategy
  }
}
