/** Stand-in for RDelivery's app-state monitor (outside code, not served): keeps its listeners; no state source here. */
package com.tencent.rdelivery.monitor

import java.util.concurrent.CopyOnWriteArrayList

class AppStateMonitor {
    interface AppStateChangeListener {
        fun onAppForeground()
        fun onAppBackground()
    }

    private val listeners = CopyOnWriteArrayList<AppStateChangeListener>()

    fun addListener(listener: AppStateChangeListener) {
        listeners.add(listener)
    }
}
